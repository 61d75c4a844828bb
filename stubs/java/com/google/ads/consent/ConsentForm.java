// Stand-in for the Google consent SDK: the consent form (the app only keeps a reference to one).
package com.google.ads.consent;

public class ConsentForm {
}

// Stand-in for the Google Mobile Ads SDK: an ad request holding the network extras per adapter.
// A device is a test device when the emulator id or its id is in the global test device list.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass.getName());
    }

    public boolean isTestDevice(Context context) {
        return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(DEVICE_ID_EMULATOR)
                || MobileAds.getRequestConfiguration().getTestDeviceIds().contains(AdStandIn.deviceId(context));
    }

    public static class Builder {
        private final Map<String, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass.getName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

/*
 * Declares a lookup of an X509 certificate by issuer and signature.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateValidator {
    X509Certificate findByIssuerAndSignature(X509Certificate certificate);
}

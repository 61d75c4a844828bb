/*
 * Index of trusted certificates keyed by subject name, used to find which stored certificate
 * signed a given one. The constructor groups certificates by subject. findByIssuerAndSignature
 * looks up the group that matches the certificate's issuer and tests each member's public key
 * against its signature. Equality and hashing depend only on this grouping.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustedCertificateIndex implements CertificateValidator
{
    public final Map<X500Principal, Set<X509Certificate>> certificatesBySubject = new LinkedHashMap<>();

    public TrustedCertificateIndex(X509Certificate... certificates)
    {
        Set<X509Certificate> set;
        for (X509Certificate certificate : certificates)
        {
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            set = this.certificatesBySubject.get(subjectX500Principal);
            if (set == null)
            {
                // Most subjects map to one certificate, hence capacity 1. The LinkedHashSet keeps
                // insertion order and drops equal duplicates.
                set = new LinkedHashSet<>(1);
                this.certificatesBySubject.put(subjectX500Principal, set);
            }

            set.add(certificate);
        }
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate certificate)
    {
        // Only certificates whose subject equals this certificate's issuer can have signed it, so
        // other groups are never checked.
        Set<X509Certificate> set = this.certificatesBySubject.get(certificate.getIssuerX500Principal());

        if (set == null)
        {
            return null;
        }
        else
        {
            Iterator<X509Certificate> iterator = set.iterator();

            while (iterator.hasNext())
            {
                X509Certificate candidate = iterator.next();
                PublicKey publicKey = candidate.getPublicKey();
                try
                {
                    // Any exception from verify counts as no match, and the first candidate in
                    // insertion order that verifies is returned.
                    certificate.verify(publicKey);
                    return candidate;
                } catch (Exception e)
                {
                    // not signed by this candidate, try the next one
                }
            }
            return null;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else
        {
            return obj instanceof TrustedCertificateIndex && ((TrustedCertificateIndex) obj).certificatesBySubject.equals(this.certificatesBySubject);
        }
    }

    @Override
    public int hashCode()
    {
        return this.certificatesBySubject.hashCode();
    }
}

package certificate

import ikev2.IkeV2Config
import java.security.cert.X509Certificate
import logging.AppLogger

/** Puts a new IKEv2 server certificate in use; a missing or expired one keeps the current. */
object CertificateUpdater {

    fun update(certificate: X509Certificate?) {
        if (certificate == null) {
            AppLogger.log("no ikev2 certificate, keep current")
            return
        }
        try {
            certificate.checkValidity()
        } catch (e: Exception) {
            AppLogger.log("ikev2 certificate not valid now, keep current")
            return
        }
        IkeV2Config.ikeV2Certificate = certificate
    }
}

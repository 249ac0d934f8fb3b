package ikev2

import java.security.cert.X509Certificate

/** The IKEv2 credentials and server certificate, from the certificate response. */
object IkeV2Config {
    @Volatile
    var username: String? = null
    @Volatile
    var password: String? = null
    @Volatile
    var remoteId: String? = null
    @Volatile
    var ikeV2Certificate: X509Certificate? = null
}

package switches

/**
 * Off: the certificate's IKEv2 server certificate goes straight into IkeV2Config. On: it is
 * handed to CertificateUpdater, which keeps the one in use when the new one is missing.
 */
object CertificateSwitch {
    @Volatile
    var enabled: Boolean = false
}

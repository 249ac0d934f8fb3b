package config

/**
 * Where the certificate is fetched and its current version; the server list sets both. The url
 * is resolved against the API's base URL when relative.
 */
object CertificateConfig {
    @Volatile
    var url: String = "v1/certificate"

    @Volatile
    var version: Int = 1
}

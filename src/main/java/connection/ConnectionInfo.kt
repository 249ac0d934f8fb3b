package connection

/**
 * One server endpoint to try: [serverPort] as text, [connectTimeout] in seconds (0 or less: the
 * engine's default).
 */
data class ConnectionInfo(
    val name: String,
    val serverName: String,
    val serverPort: String,
    val useUdp: Boolean,
    val connectTimeout: Int
)

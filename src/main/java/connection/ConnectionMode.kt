package connection

import protocol.VpnType

/** The endpoints to try, in order, with the VPN of [type]. */
data class ConnectionMode(val type: VpnType, val connections: List<ConnectionInfo>)

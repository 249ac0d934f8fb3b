package protocol

/**
 * Names one VPN protocol; each VPN class has its type as companion (or static `descriptor`), so
 * `OpenVpn.descriptor` and an instance's `descriptor` are the same object.
 */
open class VpnType(val name: String) {

    val descriptor: VpnType
        get() = this

    override fun toString(): String = name
}

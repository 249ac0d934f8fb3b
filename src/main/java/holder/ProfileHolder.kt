package holder

import com.velsavan.openvpn.VpnProfile

/** The current OpenVPN profile, made from the certificate's ovpn text. */
object ProfileHolder {
    @Volatile
    var profile: VpnProfile? = null
}

package notify

import android.app.Notification
import android.content.Context
import com.velsavan.vpncore.base.VPN

/** Builds the VPN notification that VpnStatusService shows. */
interface NotificationFactory {

    /** [speedIn]/[speedOut] are the byte totals, [diffIn]/[diffOut] the bytes of the last second. */
    fun buildNotification(
        context: Context,
        state: VPN.VPNState,
        speedIn: Long,
        speedOut: Long,
        diffIn: Long,
        diffOut: Long
    ): Notification

    /** The notification for a state without traffic figures. */
    fun createNotification(context: Context, state: VPN.VPNState): Notification =
        buildNotification(context, state, 0L, 0L, 0L, 0L)
}

/*
 * Provides the VPN notification's channel id and its tap action. getChannelId makes sure the
 * low-importance channel exists before the id is used. getContentIntent builds the PendingIntent
 * that opens NotifyInit's launcher class.
 */
package notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object NotificationConfig {

    const val CHANNEL_ID = "vpn_state"

    @JvmStatic
    val channelManager = ChannelManager()

    /** Opens NotifyInit.launcherClass; null when none is set. */
    @JvmStatic
    fun getContentIntent(context: Context): PendingIntent? {
        val launcher = NotifyInit.launcherClass ?: return null
        // NEW_TASK lets the intent start from a context that is not an activity. SINGLE_TOP reuses
        // the screen when it is already on top.
        val intent = Intent(context, launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and up. UPDATE_CURRENT refreshes
        // an existing PendingIntent with request code 0 instead of creating a second one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    class ChannelManager {
        /** The VPN channel's id, creating the channel (named after the app) when missing. */
        fun getChannelId(context: Context): String {
            // Channels exist only from API 26; earlier releases just get the id back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // An existing channel is left as it is, so repeated calls do not touch settings
                // the user changed.
                if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                    val name = context.packageManager.getApplicationLabel(context.applicationInfo)
                    val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
                    channel.setShowBadge(false)
                    manager.createNotificationChannel(channel)
                }
            }
            return CHANNEL_ID
        }
    }
}

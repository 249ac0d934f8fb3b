package notify

import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotifyInitializer {

    /** Creates the VPN notification channel and deletes the channels named in [staleChannelIds]. */
    fun initialize(context: Context, staleChannelIds: Set<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            staleChannelIds.forEach { manager.deleteNotificationChannel(it) }
        }
        NotificationConfig.channelManager.getChannelId(context)
    }
}

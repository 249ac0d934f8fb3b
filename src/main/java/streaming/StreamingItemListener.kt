package streaming

import app.ads.AdManager
import com.velsavan.master.otherserver.StreamingActivity
import ui.StreamingItem

/**
 * A picked streaming service: the server ad is shown, and the server switch follows its close
 * event (StreamingActivity.onAdDismissedEvent).
 */
class StreamingItemListener(private val activity: StreamingActivity) {
    fun onItemClick(item: StreamingItem) {
        activity.ready = false
        AdManager.showServerAd(activity)
    }
}

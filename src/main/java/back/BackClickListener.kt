package back

import android.view.View
import com.velsavan.master.otherserver.StreamingActivity

/**
 * The back button of the streaming screen: leaves through the start ad.
 */
class BackClickListener(private val activity: StreamingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finishWithAd()
    }
}

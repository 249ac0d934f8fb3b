package app.shelter

import android.view.View
import android.widget.FrameLayout

/**
 * Removes the shelter view laid over an ad network's screen once its delay has passed.
 */
class ShelterHideTask(private val rootView: FrameLayout, private val shelter: View) : Runnable {
    override fun run() {
        rootView.removeView(shelter)
    }
}

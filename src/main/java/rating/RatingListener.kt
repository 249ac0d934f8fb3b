package rating

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.applinks.AppLinks
import com.velsavan.master.base.view.KRatingBar
import com.velsavan.master.report.ReportActivity
import kotlinx.coroutines.launch

/**
 * Rating on the report screen: the rating is asked only once, so any answer is stored and the
 * rating group hidden; four or five stars open the store listing.
 */
class RatingListener(private val activity: ReportActivity) : KRatingBar.OnRatingChangeListener {
    override fun onRatingChange(rating: Int) {
        activity.lifecycleScope.launch {
            activity.markRateShown()
        }
        activity.binding.group.visibility = View.GONE
        if (rating >= 4) {
            AppLinks.instance.openMarketListing(activity.packageName)
        }
    }
}

package app.report

import android.app.Activity
import app.callback.ResultCallback

/**
 * A loaded rewarded ad: report shows it over the activity and hands the reward to the callback.
 */
interface TimeReporter {
    fun report(activity: Activity, callback: ResultCallback)
}

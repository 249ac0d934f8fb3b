package app.callback

import app.result.AdResult

/**
 * Receives the reward of a rewarded ad.
 */
fun interface ResultCallback {
    fun onResult(adResult: AdResult)
}

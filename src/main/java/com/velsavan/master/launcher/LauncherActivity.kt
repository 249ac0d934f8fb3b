/*
 * Shows a launch screen that either sends the user to the privacy screen or preloads four ad
 * placements while a progress bar fills, then moves on. The bar waits the configured start page
 * time between steps, and that wait drops to 1 ms once the needed ads are cached or
 * AdManager.startEnabled is set. When the bar is full, it opens MainActivity unless asked to
 * return to the previous screen, finishes itself and asks AdManager to show the start ad.
 * PrivacyActivity clears showPrivacy before relaunching this screen.
 */
package com.velsavan.master.launcher

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.binding.ActivityLauncherBinding
import com.velsavan.master.main.MainActivity
import config.AppConfigHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.binding.BindingActivity

class LauncherActivity : BindingActivity<ActivityLauncherBinding>() {
    /**
     * Read once from the launching intent; when true, the screen only finishes and no MainActivity
     * is started.
     */
    private val toPrevious by lazy {
        intent.getBooleanExtra("to_previous", false)
    }

    // Back presses are ignored on the launch screen.
    override fun onBackPressed() {
    }

    override fun initViews() {
        if (showPrivacy) {
            startActivity(Intent(this, PrivacyActivity::class.java))
            finish()
        } else {
            // The configured start time becomes the delay in milliseconds between progress steps.
            var progress: Int = 0
            var splashTimeLoad = AppConfigHolder.configFlow.value!!.startPageTime.toLong()
            lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                delay(500)
                AdManager.loadAd("start", true)
                AdManager.loadAd("home", true)
                AdManager.loadAd("connect", true)
                AdManager.loadAd("report", true)
                while (progress < binding.progressBar.max) {
                    // Each step is a thousandth of the bar's max, so a max of 1000 gives steps of
                    // 1 and 1000 iterations.
                    progress += (binding.progressBar.max * 0.001).toInt()
                    binding.progressBar.progress = progress
                    // Finish the progress quickly once the needed ads are cached.
                    if (
                        (AdManager.cache["start"] != null
                                || AdManager.cache["connect"] != null)
                        && (AdManager.cache["home"] != null
                                || AdManager.cache["report"] != null)
                    ) {
                        // With a 1 ms delay, the remaining steps finish in roughly a second at max
                        // 1000.
                        splashTimeLoad = 1L
                    } else if (AdManager.startEnabled) {
                        splashTimeLoad = 1L
                    }

                    delay(splashTimeLoad)
                }
                // Navigation and the start ad run as sibling child coroutines, launched after the
                // loop ends.
                launch {
                    if (!toPrevious) {
                        val intent = Intent(this@LauncherActivity, MainActivity::class.java)
                        startActivity(intent)
                    }
                    finish()
                }

                launch {
                    AdManager.showAd("start", this@LauncherActivity)
                }
            }
        }
    }

    companion object {
        /**
         * Read by initViews to pick the privacy branch and set to false by
         * PrivacyActivity.acceptPrivacy.
         */
        var showPrivacy = false
    }
}

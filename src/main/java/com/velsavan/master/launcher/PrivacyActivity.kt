/*
 * Shows the privacy text with a tinted, underlined, clickable link at its end, plus decline and
 * accept buttons. Accepting clears LauncherActivity.showPrivacy, writes the accept_privacy
 * preference, then relaunches LauncherActivity and finishes this screen. Back runs ExitCleanup and
 * ends the process, so this screen never returns to an earlier one.
 */
package com.velsavan.master.launcher

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityPrivacyBinding
import com.velsavan.master.R
import com.velsavan.master.base.getSettingsDataStore
import kotlinx.coroutines.launch
import kotlin.system.exitProcess
import ui.binding.BindingActivity
import widget.DeclineClickListener
import widget.PrivacyLinkSpan

class PrivacyActivity : BindingActivity<ActivityPrivacyBinding>() {
    /**
     * ExitCleanup.perform runs first because exitProcess ends the process at once.
     */
    override fun onBackPressed() {
        ExitCleanup.perform()
        exitProcess(0)
    }

    override fun initViews() {
        var spannable = this.getString(R.string.privacy_content)
        val spannableString =
            SpannableString(spannable)
        // The link sits at the end of the privacy text.
        spannableString.setSpan(
            UnderlineSpan(),
            spannable.length - 15,
            spannable.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            PrivacyLinkSpan(),
            spannable.length - 15,
            spannable.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#00FFE1")),
            spannable.length - 15,
            spannable.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // Without LinkMovementMethod, taps on the text would not reach PrivacyLinkSpan.
        binding.contentText.movementMethod = LinkMovementMethod.getInstance()

        binding.contentText.text = spannableString

        binding.declineButton.setOnClickListener(DeclineClickListener)
        binding.acceptButton.setOnClickListener {
            // acceptPrivacy suspends on the DataStore write, so it runs in a coroutine tied to
            // this activity's lifecycle.
            lifecycleScope.launch {
                acceptPrivacy()
            }
        }
    }

    companion object {
        const val defaultCode: Int = 0
    }

    suspend fun acceptPrivacy() {
        // The flag is cleared before the relaunch, so LauncherActivity takes its ad-loading
        // branch.
        LauncherActivity.showPrivacy = false
        this.getSettingsDataStore().edit { preferences ->
            preferences[booleanPreferencesKey("accept_privacy")] = false
        }
        val intent = Intent(this, LauncherActivity::class.java)

        // LauncherActivity is started only after the edit call returns.
        startActivity(intent)
        finish()
    }
}

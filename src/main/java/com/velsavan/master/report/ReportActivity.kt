/*
 * Shows a report screen after a connection attempt: live download and upload speeds, the chosen
 * server's flag, country and city, and a check or fail icon depending on whether the VPN is
 * connected. The activity adds itself to ByteCountMonitor's listeners in initViews and removes
 * itself in onDestroy. A stored "rate_show" flag decides whether the rating group is visible, and
 * markRateShown writes it false. Leaving goes through closeWithAd, and onStart fills the ad
 * container from a "report" ad.
 */
package com.velsavan.master.report

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.velsavan.master.App
import com.velsavan.master.R
import com.velsavan.master.base.dataStore
import com.velsavan.master.net.manager.VpsManager
import com.velsavan.master.net.model.ConfigResponse
import com.velsavan.master.net.model.Server
import com.velsavan.vpncore.base.VPN
import com.tradplus.ads.open.nativead.TPNative
import app.ads.ActionClickListener
import app.ads.AdManager
import app.ads.NativeReportAdRender
import app.binding.ReportBinding
import config.AppConfigHolder
import ui.binding.BindingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.get
import flags.countryFlagUri
import core.ByteCountMonitor
import core.ShadowsocksShared
import format.formatBytesToString
import rating.RatingListener

class ReportActivity : BindingActivity<ReportBinding>(), VPN.ByteCountListener {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Only the two speed values are displayed; totalIn and totalOut are ignored. Launching on
     * Dispatchers.Main lets the monitor call this from any thread.
     */
    override fun onByteCountChange(speedIn: Long, speedOut: Long, totalIn: Long, totalOut: Long) {
        lifecycleScope.launch(Dispatchers.Main) {
            // While the VPN is not connected, both fields read "0KB" whatever counts are passed
            // in.
            if (VpsManager.isVpnConnected) {
                binding.tvDownload.text =
                    speedIn.formatBytesToString(false, resources)
                binding.tvUpload.text =
                    speedOut.formatBytesToString(false, resources)
            } else {
                binding.tvDownload.text = "0KB"
                binding.tvUpload.text = "0KB"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the add in initViews, so the monitor stops calling this activity once it is
        // destroyed.
        ByteCountMonitor.listeners.remove(this)
    }

    override fun initViews() {
        ByteCountMonitor.listeners.add(this)
        // Pushes the monitor's current values once right away, so the fields are filled before the
        // next change arrives.
        onByteCountChange(
            ByteCountMonitor.speedIn,
            ByteCountMonitor.speedOut,
            ByteCountMonitor.totalIn,
            ByteCountMonitor.totalOut
        )
        // If the extra is missing or is not a Server, the flag, country and city views keep
        // whatever the layout gives them.
        val server = intent.getParcelableExtra<Parcelable>("server") as? Server
        if (server != null) {
            Glide.with(binding.ivCountry)
                .load(countryFlagUri(server.country_code))
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(CenterCrop(), RoundedCorners(3))
                .into(binding.ivCountry)
            binding.tvCountry.text = server.country
            binding.tvCity.text = server.city
        }
        Glide.with(binding.ivSelected).load(
            if (VpsManager.isVpnConnected)
                R.drawable.i_check else
                R.drawable.i_fail
        ).transition(DrawableTransitionOptions.withCrossFade()).transform(CenterCrop()).into(binding.ivSelected)
        lifecycleScope.launch {
            val showRate =
                dataStore.data.map { it[booleanPreferencesKey("rate_show")] ?: true }.stateIn(this).value

            binding.group.visibility = if (showRate) View.VISIBLE else View.GONE

        }

        binding.ratingBar.ratingListener = RatingListener(this)
        binding.ivBack.setOnClickListener(ActionClickListener(this))

        if (!App.enabled)
            return
        // The double-bang throws if the config flow still holds null when this line is reached.
        val config: ConfigResponse = AppConfigHolder.configFlow.value!!
        if (!config.vpnBlackApp)
            return
        // Always keep these packages in the stored app set; done only once
        val shared: MutableSet<String> = ShadowsocksShared.getAppSet(AppConfigHolder.get<Context>())
        shared.add("com.velsavan.master")
        shared.add("com.google.android.gms")
        shared.add("com.android.vending")
        // The set ignores duplicates, so names already present are not added twice before it is
        // written back.
        ShadowsocksShared.setAppSet(AppConfigHolder.get<Context>(), shared)
        App.enabled = false

    }

    suspend fun markRateShown() {
        dataStore.edit { preferences ->
            preferences[booleanPreferencesKey("rate_show")] = false
        }
    }

    fun closeWithAd() {
        AdManager.loadAd("time", true)
        // The "time" ad is requested on every close. The "start" ad is shown only when
        // extraAdSwitch is on, and finish runs in both cases.
        if (AppConfigHolder.configFlow.value!!.extraAdSwitch) {
            AdManager.showAd("start", this)

        }
        finish()
    }

    /**
     * Back is routed through closeWithAd, which closes the screen with finish() instead of the
     * default back handling.
     */
    override fun onBackPressed() {
        closeWithAd()
    }

    override fun onStart() {
        super.onStart()
        // The result's type decides how it is drawn. A TPNative renders itself into adView, a
        // NativeAdView replaces adView's children, and any other result leaves the container
        // unchanged.
        val ad = AdManager.showAd("report", this)
        if (ad is TPNative) {
            ad.showAd(binding.adView, NativeReportAdRender(), "")
        }
        if (ad is NativeAdView) {
            (binding.adView).apply {
                this.removeAllViews()
                this.addView(ad)
            }
        }
    }
}

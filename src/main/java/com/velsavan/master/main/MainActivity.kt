/*
 * The main screen of a VPN client. It shows the connection state, places ads and counts down the
 * connection time the user has left. LiveData from the view model and taps on the buttons go to
 * shared observer and listener classes, and an integer index picks the behaviour each one runs.
 * The countdown reads its length from ConnectTimeManager, publishes each remaining value back to
 * it, and stops the VPN when it reaches zero. The EventBus registration made in initViews is
 * removed in onDestroy, and a disconnect event can start a reconnect to a new server.
 */
package com.velsavan.master.main

import app.ads.AdManager
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.nativead.NativeAdView
import com.velsavan.master.R
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.billing.BillingActivity
import com.velsavan.master.billing.BillingManager
import com.velsavan.master.billing.needShowSub
import com.velsavan.master.net.manager.VpsManager
import com.velsavan.master.report.ReportActivity
import com.velsavan.vpncore.base.VPN.VPNState
import config.AppConfigHolder
import app.binding.MainBinding
import app.dialog.ConfirmDialog
import app.dialog.CountdownDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.main.listener.GrantTimeCallback
import app.main.listener.DisconnectEvent
import app.main.listener.ForceUpdateDialogListener
import app.main.listener.MainButtonClickListener
import app.main.listener.MainDialogObserver
import app.main.listener.MainMenuClickListener
import app.main.listener.TimeCallback
import app.main.listener.ViewStateObserver
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding.BindingActivity

class MainActivity : BindingActivity<MainBinding>() {

    /**
     * Supplied by Koin and kept for the activity's lifetime, so the observers, listeners and timer
     * share one instance.
     */
    val viewModel: MainViewModel by viewModel()

    /**
     * Holds at most one live countdown: every path that starts or grants time cancels the previous
     * timer first.
     */
    @JvmField
    var countDownTimer: CountDownTimer? = null
    @JvmField
    var vpnState: VPNState = VPNState.NOT_CONNECTED

    /**
     * Built on first use, once the activity can resolve strings; the listener gets both the dialog
     * and this activity.
     */
    val disconnectDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setMessage(getString(R.string.dialog_disconnect_content))
            setButtons(
                getString(R.string.dialog_cancel),
                getString(R.string.dialog_disconnect),
                DisconnectConfirmListener(this, this@MainActivity)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Only a NativeAdView is placed. The container is cleared first, so a repeated onStart
        // replaces the ad rather than stacking a second one.
        val view = AdManager.showAd("home", this)
        (view as? NativeAdView)?.let {
            binding.adContainer.removeAllViews()
            binding.adContainer.addView(it)
        }
        binding.ivVip.visibility =
            if (BillingManager.hideVip) View.INVISIBLE else View.VISIBLE
    }

    override fun initViews() {
        EventBus.getDefault().register(this)

        // The index picks the reaction inside each shared class, so vpnState and connectTimeout
        // use different branches of ViewStateObserver.
        viewModel.vpnState.observe(this, ViewStateObserver(this, 0))
        viewModel.chinaBlocked.observe(this, MainDialogObserver(this, 0))
        viewModel.connectTimeout.observe(this, ViewStateObserver(this, 1))
        viewModel.quickConnect.observe(this, MainDialogObserver(this, 1))
        lifecycleScope.launch {
            // Collects only while the screen is at least STARTED, so no label updates happen in
            // the background.
            ConnectTimeManager.addTimeFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Milliseconds become whole minutes by integer division, so 3600000 shows "+
                    // 60min" and any leftover seconds are dropped.
                    binding.tvAdded.text = "+ ${it / 1000 / 60}min"
                }
        }

        binding.apply {
            ivVip.setOnClickListener(MainButtonClickListener(this@MainActivity, 0))
            btnServer.setOnClickListener(MainMenuClickListener(this@MainActivity, 0))
            btnConnect.setOnClickListener(MainButtonClickListener(this@MainActivity, 1))
            btnTime.setOnClickListener(MainMenuClickListener(this@MainActivity, 1))
            btnReport.setOnClickListener(MainButtonClickListener(this@MainActivity, 2))
            btnSettings.setOnClickListener(MainMenuClickListener(this@MainActivity, 2))
            btnHome.setOnClickListener(MainButtonClickListener(this@MainActivity, 3))
            lottieConnect.setOnClickListener(MainMenuClickListener(this@MainActivity, 3))
            connectButton.setOnClickListener(MainButtonClickListener(this@MainActivity, 4))
        }

        // Shown only when the config is already loaded, carries a force-update entry and its
        // appVerMax is at least 11.
        AppConfigHolder.configFlow.value?.configForceUpdate?.let {
            if (it.appVerMax >= 11) {
                val dialog = ConfirmDialog(this)
                dialog.setTitle(it.title)
                dialog.setMessage(it.message)
                val cancel = getString(R.string.dialog_cancel)
                val ok = getString(R.string.dialog_ok)
                dialog.setButtons(cancel, ok, ForceUpdateDialogListener(it, dialog))
                dialog.show()
            }
        }
    }

    /**
     * After the delay, two child coroutines open the report screen with the selected server and
     * show the connect ad; if the activity is destroyed during the delay, neither runs.
     */
    fun toReport(delayTime: Long) {
        lifecycleScope.launch {
            delay(delayTime)
            launch {
                startActivity(
                    Intent(this@MainActivity, ReportActivity::class.java).putExtra(
                        "server", VpsManager.selectedServer.value
                    )
                )
            }
            launch {
                AdManager.showAd("connect", this@MainActivity)
            }
        }
    }

    // Opens the subscription page when needed, otherwise connects right away
    fun checkSubShow() {
        // needShowSub suspends, so it needs a coroutine; the billing screen's result comes back
        // through request code 1001.
        lifecycleScope.launch {
            if (needShowSub()) {
                startActivityForResult(Intent(this@MainActivity, BillingActivity::class.java), 1001)
            } else {
                viewModel.startVpn(this@MainActivity)
            }
        }
    }

    fun showStartAd() {
        lifecycleScope.launch {
            // Shows the start ad one second after the call.
            delay(1000)
            AdManager.showAd("start", this@MainActivity)
        }
    }

    fun startTimer() {
        lifecycleScope.launch {
            // Cancelled before a new timer is created, so two timers never write the remaining
            // time at once.
            countDownTimer?.cancel()

            val connectTime = ConnectTimeManager.getConnectTime()
            // The total comes from the stored connect time, and onTick fires once per second.
            countDownTimer = object : CountDownTimer(connectTime, 1000) {

                override fun onFinish() {
                    AppLogger.log("onFinish")
                    viewModel.stopVpn()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // For example, 3725000 ms is 3725 s, which gives 1 hour, 125 % 60 = 5 seconds
                    // and 125 / 60 = 2 minutes, so the label reads "01 : 02 : 05".
                    binding.tvTimer.text = String.format(
                        "%02d : %02d : %02d",
                        millisUntilFinished / 1000 / 3600,
                        millisUntilFinished / 1000 % 3600 / 60,
                        millisUntilFinished / 1000 % 3600 % 60,
                    )
                    // Publishes the remaining time so that other code reads the live value.
                    ConnectTimeManager.connectTimeFlow.value = millisUntilFinished

                }
            }
            countDownTimer?.start()
            // Records when the countdown started, under "connect_date" in the settings DataStore.
            getSettingsDataStore().edit { preferences ->
                preferences[longPreferencesKey("connect_date")] = System.currentTimeMillis()
            }
        }
    }

    fun addConnectTime() {
        // When addTimeFlow is exactly 3600000, the animation plays frames 45–90 once and time is
        // granted together with the start ad. Otherwise a countdown dialog is shown if a
        // time/server ad or a start/connect ad is available, and time is granted directly if there
        // is neither.
        if (ConnectTimeManager.addTimeFlow.value == 3600000L) {
            binding.lottieConnect.apply {
                setMinAndMaxFrame(45, 90)
                loop(false)
                playAnimation()
            }
            grantConnectTime()
            AdManager.showAd("start", this)
        } else if (AdManager.hasTimeOrServerAd()) {
            val dialog = CountdownDialog(this)
            dialog.callback = TimeCallback(this, 0)
            dialog.show()
        } else if (AdManager.hasStartOrConnectAd()) {
            val dialog = CountdownDialog(this)
            dialog.callback = GrantTimeCallback(this, 0)
            dialog.show()
        } else {
            grantConnectTime()
        }
    }

    // The time grant: the countdown stops first, so that no tick stores its time over the grant,
    // and starts again from the stored time, with the grant or, at the daily maximum, without.
    fun grantConnectTime() {
        countDownTimer?.cancel()
        lifecycleScope.launch {
            ConnectTimeManager.addConnectTime()
            startTimer()
        }
    }

    /**
     * True while the VPN is CONNECTING, or while the connect button is activated even if the state
     * has not changed yet.
     */
    fun isConnecting(): Boolean {
        return viewModel.vpnState.value == VPNState.CONNECTING || binding.connectButton.isActivated
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The VPN is started for any result code, so closing the billing screen without buying
        // still connects.
        if (requestCode == 1001) {
            AppLogger.log("from SubscribeActivity")
            viewModel.startVpn(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The countdown ends with the screen; a new main screen starts it again from the stored time.
        countDownTimer?.cancel()
    }

    /**
     * Stops the VPN and its countdown. After 500 ms it reconnects only if the event carries a
     * server; a null server leaves the VPN disconnected.
     */
    @Subscribe
    fun onDisconnectEvent(disConnectEvent: DisconnectEvent) {
        viewModel.stopVpn()
        countDownTimer?.cancel()
        lifecycleScope.launch {
            delay(500)
            disConnectEvent.server?.let {
                VpsManager.selectedServer.value = it
                viewModel.startVpn(this@MainActivity)
            }
        }
    }
}

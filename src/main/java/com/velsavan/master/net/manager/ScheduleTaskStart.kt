/*
 * Starts the app's background startup work as sibling coroutines under one supervisorScope, so a
 * failure in one child does not cancel the others. The work covers billing connection setup,
 * notification and certificate setup, reading the privacy flag, a one-off IP lookup, and two
 * endless polling loops. Because supervisorScope waits for all of its children and the loops run
 * while isActive, this call returns only when its caller's scope is cancelled.
 */
package com.velsavan.master.net.manager

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import api.ConfigApi
import com.android.billingclient.api.BillingClient
import com.velsavan.master.R
import com.velsavan.master.billing.BillingManager
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.launcher.LauncherActivity
import config.AppConfigHolder
import device.DeviceInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import logging.AppLogger
import notify.NotifyInit
import notify.NotifyInitializer
import org.koin.core.component.get

/**
 * 启动服务
 */
internal suspend fun scheduleTaskStart() {
    supervisorScope {
        launch {
            //初始化谷歌支付
            val billingClient = BillingClient.newBuilder(BillingManager.get<Context>())
                .setListener(BillingManager)
                .enablePendingPurchases()
                .build()
            // The client is stored on BillingManager before connecting because startConnection
            // below reads it back from there, with BillingManager as the listener.
            BillingManager.billingClient = billingClient
            if (!billingClient.isReady) {
                AppLogger.log("BillingClient: Start connection...")
                BillingManager.billingClient.startConnection(BillingManager)
            }
        }
        launch {
            MyNotificationFactory.iconResId = R.drawable.i_logo
            NotifyInit.notificationFactory = MyNotificationFactory.INSTANCE
            NotifyInit.launcherClass = LauncherActivity::class.java
            CertificateManager.initCertificate()
        }

        launch {
            NotifyInitializer.initialize(
                AppConfigHolder.get<Context>(),
                emptySet()
            )
        }
        // first() reads the stored value once and stops collecting.
        launch {
            //读取隐私协议同意状态，未保存时默认为 true
            LauncherActivity.showPrivacy = AppConfigHolder.get<Context>()
                .getSettingsDataStore()
                .data
                .map { it[booleanPreferencesKey("accept_privacy")] ?: true }
                .first()
        }
        // Fetches the network config first, then waits for the interval it supplies.
        launch {
            while (isActive) {
                getNetConfigInfo()
                // requestInterval is in minutes, so for example 5 gives 5 * 60 * 1000 = 300000 ms;
                // a null config throws here without cancelling the sibling coroutines.
                val delayMills = (AppConfigHolder.configFlow.value!!.requestInterval * 60 * 1000).toLong()
                delay(delayMills)
            }
        }
        launch {
            while (isActive) {
                if (!VpsManager.isVpnConnected) {
                    VpsManager.getNetVpsInfo()
                }
                // 30 minutes is 1800000 ms; a round is skipped while the VPN is connected.
                delay(30 * 60 * 1000)
            }
        }
        // Runs once, unlike the loops above, and copies the lookup's IP and short country code
        // into VpsManager.
        launch {
            val configApi = AppConfigHolder.get<ConfigApi>()
            val response = configApi.getIpInfo(DeviceInfo.requestParams())
            VpsManager.clientIp=response.ip
            VpsManager.clientCountry=response.country_short
        }
    }
}

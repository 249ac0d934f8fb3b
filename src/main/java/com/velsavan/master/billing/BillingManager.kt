package com.velsavan.master.billing

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.velsavan.master.R
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent

/**
 * The subscription: the store connection (started by the start-up work), the plans' details
 * keyed by product id, and whether the user holds a subscription.
 */
object BillingManager : KoinComponent, PurchasesUpdatedListener, BillingClientStateListener {

    const val MONTH_SUBS = "1_month_subs"
    const val YEAR_SUBS = "1_year_subs"

    lateinit var billingClient: BillingClient

    /** Details of the plans the store lists, keyed by product id. */
    @JvmField
    val billingState = MutableLiveData<Map<String, SkuDetails>>()

    /** True while a subscription purchase is held; it removes the ads and unlocks VIP servers. */
    var hasSubscription = false

    /** The VIP entry of the main screen is hidden for subscribers. */
    val hideVip: Boolean
        get() = hasSubscription

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        AppLogger.log("BillingClient: setup finished, code=${billingResult.responseCode}")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(MONTH_SUBS, YEAR_SUBS))
            .setType(BillingClient.SkuType.SUBS)
            .build()
        billingClient.querySkuDetailsAsync(params) { result, skuDetailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                billingState.postValue(skuDetailsList.associateBy { it.sku })
            }
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                hasSubscription = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        AppLogger.log("BillingClient: service disconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        AppLogger.log("BillingClient: purchases updated, code=${billingResult.responseCode}")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            hasSubscription = true
            EventBus.getDefault().post(PayEvent())
        }
    }

    /** Starts the store's purchase flow for plan 0 (monthly) or 1 (yearly). */
    fun buy(activity: Activity, plan: Int) {
        val productId = if (plan == 0) MONTH_SUBS else YEAR_SUBS
        val skuDetails = billingState.value?.get(productId)
        if (skuDetails == null || !::billingClient.isInitialized || !billingClient.isReady) {
            Toast.makeText(activity, activity.getString(R.string.billing_unavailable), Toast.LENGTH_SHORT).show()
            return
        }
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        billingClient.launchBillingFlow(activity, params)
    }
}

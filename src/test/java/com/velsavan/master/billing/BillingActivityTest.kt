package com.velsavan.master.billing

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.velsavan.master.AppTest
import com.velsavan.master.R
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 16: the plans and their prices, buying through the stand-in store, the result. */
class BillingActivityTest : AppTest() {

    private fun open(): BillingActivity {
        while (BillingManager.billingState.value == null) AppHost.run(100)
        return Robolectric.buildActivity(BillingActivity::class.java).setup().get()
    }

    private fun plan(id: String, price: String) = id to SkuDetails("""{"productId":"$id","type":"subs","price":"$price"}""")

    @Test
    fun plansPricesUnpaidPurchaseAndBack() {
        val screen = open()
        val views = screen.binding
        assertEquals(screen.getString(R.string.price_unknown), views.monthPrice.text.toString())
        views.tvSubBuyMinth.performClick()
        assertEquals(screen.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast())

        BillingManager.billingState.value = mapOf(plan("1_month_subs", "$1.99"), plan("1_year_subs", "$9.99"))
        assertEquals("$1.99", views.monthPrice.text.toString())
        assertEquals("$9.99", views.yearPrice.text.toString())
        assertEquals("3-day free trial, then $9.99", views.tvFreeTrial.text.toString())
        assertEquals(View.VISIBLE, views.tvSave.visibility)

        ShadowToast.reset()
        for (buy in listOf(views.tvSubBuyMinth, views.tvSubBuyMinthHint, views.tvSubBuyForever, views.tvSubBuyForeverHint)) {
            buy.performClick()
            AppHost.run(200)
        }
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(BillingManager.hasSubscription)
        assertFalse(screen.isFinishing)

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(1001, shadowOf(screen).resultCode)
    }

    @Test
    fun paidPurchaseFinishesWithTheResult() {
        val screen = open()
        BillingManager.billingState.value = mapOf(plan("1_year_subs", "$9.99"))
        BillingClient.paidSku = "1_year_subs"
        screen.binding.tvSubBuyForeverHint.performClick()
        AppHost.run(300)
        assertTrue(BillingManager.hasSubscription)
        assertTrue(screen.isFinishing)
        assertEquals(1001, shadowOf(screen).resultCode)
        assertEquals(screen.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast())
    }

    @After
    fun unpaid() {
        BillingClient.paidSku = null
        BillingManager.hasSubscription = false
    }
}

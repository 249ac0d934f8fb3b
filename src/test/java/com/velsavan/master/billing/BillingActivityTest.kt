/*
 * Drives BillingActivity through the BillingClient on the test classpath, whose static paidSku
 * picks the product answered as paid while other purchases come back cancelled. BillingManager's
 * shared billingState and hasSubscription link the screen to the store. One test waits for that
 * state and the other opens before it, and both reset the static state after each test.
 */
package com.velsavan.master.billing

import android.view.View
import com.android.billingclient.api.BillingClient
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.main.waitUntil
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The plans and their prices, buying through the stand-in store, the result. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the paid test runs first, before the store has answered once
class BillingActivityTest : AppTest() {

    /**
     * Waits for the store's first answer so the prices are filled in when the screen is set up.
     */
    private fun open(): BillingActivity {
        waitUntil { BillingManager.billingState.value != null }
        return Robolectric.buildActivity(BillingActivity::class.java).setup().get()
    }

    @Test
    fun plansPricesUnpaidPurchaseAndBack() {
        val screen = open()
        val views = screen.binding
        assertEquals("$4.99", views.monthPrice.text.toString())
        assertEquals("$29.99", views.yearPrice.text.toString())
        assertEquals("3-day free trial, then $29.99", views.tvFreeTrial.text.toString())
        assertEquals(View.VISIBLE, views.tvSave.visibility)

        // Each buy view launches the store's flow, which answers unpaid (USER_CANCELED).
        fun unpaidAnswers() = ShadowLog.getLogsForTag("AppLogger").count { it.msg == "BillingClient: purchases updated, code=1" }
        // Clears earlier toasts so the zero count after the loop covers only these clicks.
        ShadowToast.reset()
        for (buy in listOf(views.tvSubBuyMinth, views.tvSubBuyMinthHint, views.tvSubBuyForever, views.tvSubBuyForeverHint)) {
            val before = unpaidAnswers()
            buy.performClick()
            // Gives the store's answer 200 ms of app time to come back and be logged before
            // counting.
            AppHost.run(200)
            assertTrue(unpaidAnswers() > before)
        }
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(BillingManager.hasSubscription)
        assertFalse(screen.isFinishing)

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // Back after no purchase still finishes with result 1001, the same code the paid path
        // returns.
        assertEquals(1001, shadowOf(screen).resultCode)
    }

    @Test
    fun paidPurchaseFinishesWithTheResult() {
        // The screen opens before the store has answered: no prices, and buying is unavailable.
        val screen = Robolectric.buildActivity(BillingActivity::class.java).create().start().resume().get()
        assertEquals(screen.getString(R.string.price_unknown), screen.binding.monthPrice.text.toString())
        screen.binding.tvSubBuyMinth.performClick()
        assertEquals(screen.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast())

        waitUntil { BillingManager.billingState.value != null }
        // From here buying the year product is answered as paid; unpaid() clears this so later
        // tests see cancellations again.
        BillingClient.paidSku = "1_year_subs"
        screen.binding.tvSubBuyForeverHint.performClick()
        AppHost.run(300)
        assertTrue(BillingManager.hasSubscription)
        assertTrue(screen.isFinishing)
        assertEquals(1001, shadowOf(screen).resultCode)
        assertEquals(screen.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Resets static store and subscription state, which outlive each test and would make the next
     * one start subscribed.
     */
    @After
    fun unpaid() {
        BillingClient.paidSku = null
        BillingManager.hasSubscription = false
    }
}

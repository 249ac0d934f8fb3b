package com.velsavan.master.net.manager

import com.velsavan.master.AppTest
import com.velsavan.master.ServedCopy
import com.velsavan.master.billing.BillingManager
import com.velsavan.master.launcher.LauncherActivity
import config.AppConfigHolder
import java.nio.file.Files
import notify.NotifyInit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/** App.onCreate's background work, against a server whose look-up answers CN. */
class ScheduleTaskTest : AppTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun answerCn() {
            val dir = ServedCopy.serve()
            // Written once for the class, before any of its tests run, so every look-up in these
            // tests answers CN.
            Files.writeString(dir.resolve("ip-country.json"), """{"127.0.0.1": {"country_short": "CN"}}""")
        }
    }

    /** Start-up done: a test that ended before the main looper ran a LiveData post would leave it stuck. */
    private fun started() = until {
        AppConfigHolder.configFlow.value != null && VpsManager.serverList.value != null && VpsManager.clientCountry.isNotEmpty()
    }

    @Test
    fun startRunsBillingNotificationPrivacyConfigAndServerList() {
        started()
        until { BillingManager.billingClient.isReady }
        assertSame(MyNotificationFactory.INSTANCE, NotifyInit.notificationFactory)
        assertSame(LauncherActivity::class.java, NotifyInit.launcherClass)
        assertTrue(LauncherActivity.showPrivacy)
        assertEquals("US", AppConfigHolder.configFlow.value!!.priorityCountry)
        until { server.reports.any { it["kind"] == "servers" } }
    }

    @Test
    fun ipLookUpGivesTheAddressAndTheCountryTheServerAnswers() {
        started()
        assertEquals("CN", VpsManager.clientCountry)
        assertEquals("127.0.0.1", VpsManager.clientIp)
    }
}

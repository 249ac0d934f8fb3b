/*
 * Shows the VpsManager server list in a recycler view and lets the user pick a server, reload the
 * list or leave. Picking a server makes it the only selected entry, republishes the list and posts
 * a DisconnectEvent carrying that server. A VIP server without a subscription opens the billing
 * screen instead. Reloading goes through a confirm dialog: its confirm path posts a
 * DisconnectEvent with no server, then reloads the list in a lifecycle coroutine.
 */
package com.velsavan.master.server

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.binding.ServerBinding
import app.main.listener.DisconnectEvent
import com.velsavan.master.R
import com.velsavan.master.billing.BillingActivity
import com.velsavan.master.net.manager.VpsManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.dialog.ConfirmDialog
import com.velsavan.master.billing.BillingManager
import org.greenrobot.eventbus.EventBus
import config.AppConfigHolder
import ui.binding.BindingActivity
import serverlist.ServerActionListener
import serverlist.ServerAdapter
import serverlist.ServerClickListener
import serverlist.ServerListObserver

class ServerActivity : BindingActivity<ServerBinding>() {

    val serverAdapter: ServerAdapter by lazy { ServerAdapter() }
    var serverSelected = false
    /**
     * Holds the running reload, so refreshServers can refuse to start a second one while this one
     * is still active.
     */
    var refreshJob: Job? = null

    fun finishWithAdCheck() {
        // The config must already be loaded, because a null value in configFlow throws here.
        if (AppConfigHolder.configFlow.value!!.extraAdSwitch) {
            AdManager.showAd("start", this)
        }
        finish()
    }

    override fun initViews() {
        binding.recyclerView.adapter = serverAdapter

        VpsManager.serverList.observe(this, ServerListObserver(this))
        serverAdapter.setOnItemClickListener(ServerActionListener(this, 0))

        binding.ivRefresh.setOnClickListener(ServerClickListener(this, 0))
        binding.refreshView.setOnRefreshListener(ServerActionListener(this, 1))
        binding.ivBack.setOnClickListener(ServerClickListener(this, 1))
    }

    fun selectServer(serverId: Int) {
        val serverList = VpsManager.serverList.value ?: return
        val selectedServer = serverList[serverId] ?: return
        if (selectedServer.node_country.isNotEmpty()){
            return
        }
        // A VIP server without a subscription stops here and opens billing, so the selection and
        // the disconnect below never happen.
        if (!BillingManager.hasSubscription && selectedServer.isVip) {
            startActivity(Intent(this, BillingActivity::class.java))
            return
        }

        // Compares with ==, so after this loop the chosen server is selected and every other entry
        // is cleared.
        serverList.forEach {
            it.selected = selectedServer == it
        }

        serverSelected = true
        // Reassigning the same list instance still notifies the observers of serverList, so they
        // see the new selected flags.
        VpsManager.serverList.value = serverList

        EventBus.getDefault().post(DisconnectEvent(selectedServer))
    }

    fun showRefreshDialog() {
        val refreshDialog = ConfirmDialog(this)
        refreshDialog.setMessage(getString(R.string.dialog_refresh_content))
        refreshDialog.setButtons(getString(R.string.dialog_cancel),
            getString(R.string.dialog_disconnect),
            RefreshConfirmListener(
                refreshDialog,
                this
            )
        )
        refreshDialog.show()
    }

    class RefreshConfirmListener(private val dialog: ConfirmDialog, private val activity: ServerActivity) :
        ConfirmDialog.OnConfirmListener {

        override fun onConfirm() {
            EventBus.getDefault().post(DisconnectEvent(null))
            activity.refreshServers()
            dialog.dismiss()
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

    fun refreshServers() {
        // A tap while a reload is still running is ignored, not queued.
        if (refreshJob?.isActive == true) {
            return
        }
        refreshJob = lifecycleScope.launch {
                binding.refreshView.isRefreshing = true
                VpsManager.getNetVpsInfo()
                binding.refreshView.isRefreshing = false
            }
    }

    override fun onBackPressed() {
        finishWithAdCheck()
    }
}

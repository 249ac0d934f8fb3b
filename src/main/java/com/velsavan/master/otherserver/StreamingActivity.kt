/*
 * Shows a fixed list of streaming services and, once an ad is closed, picks a random server from
 * VpsManager's list and closes the screen. initViews registers the activity on EventBus, fills the
 * adapter, attaches StreamingItemListener and preloads the "server" ad. Back presses go through
 * finishWithAd, which may show the "start" ad before finishing. An AdClosedEvent runs
 * changeServer, which updates VpsManager's shared selection state and posts DisconnectEvent.
 * EventBus registration in initViews must be paired with the unregister in onDestroy.
 */
package com.velsavan.master.otherserver

import app.ads.AdManager
import androidx.lifecycle.lifecycleScope
import back.BackClickListener
import ui.binding.BindingActivity
import com.velsavan.master.R
import com.velsavan.master.net.manager.VpsManager
import config.AppConfigHolder
import app.binding.StreamingBinding
import app.main.listener.DisconnectEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import streaming.StreamingItemListener
import event.AdClosedEvent
import ui.StreamingAdapter
import ui.StreamingItem

class StreamingActivity : BindingActivity<StreamingBinding>() {

    val adapter: StreamingAdapter by lazy {
        StreamingAdapter()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun initViews() {
        // Without this registration, onAdDismissedEvent never receives AdClosedEvent.
        EventBus.getDefault().register(this)
        binding.ivBack.setOnClickListener(BackClickListener(this))
        binding.recyclerView.adapter = adapter
        adapter.setItems(
            arrayListOf(
                StreamingItem("Netflix", R.drawable.i_netflix),
                StreamingItem("Disney+", R.drawable.i_disney),
                StreamingItem("Amazon Prime Video", R.drawable.i_amazon),
                StreamingItem("Streaming Hot Sites", R.drawable.i_place),
                StreamingItem("BBC iplayer", R.drawable.i_bbc),
                StreamingItem("Crunchyroll", R.drawable.i_crunchyroll),
                StreamingItem("Hotstar", R.drawable.i_place),
                StreamingItem("NFL Game Pass", R.drawable.i_place),
                StreamingItem("2021 Formula One", R.drawable.i_place)
            )
        )
        adapter.listener = StreamingItemListener(this)
        AdManager.loadAd("server", true)
    }

    fun finishWithAd() {
        // Requires the config to be loaded already, because a null configFlow value throws here.
        if (AppConfigHolder.configFlow.value!!.extraAdSwitch) {
            AdManager.showAd("start", this)
        }
        // Runs whether or not an ad was shown.
        finish()
    }

    @Subscribe
    fun onAdDismissedEvent(adDismissedEvent: AdClosedEvent) {
        // Reacts to every AdClosedEvent received while registered, whichever ad was closed.
        changeServer()
    }

    override fun onBackPressed() {
        finishWithAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    var ready = false

    // Selects a random server of the configured primary country that has no node country, then closes.
    fun changeServer() {
        lifecycleScope.launch {
            // Country codes match regardless of case, so a primary country of "us" matches "US". A
            // server with a non-empty node_country is excluded, and a null list or no match gives
            // null.
            var server = VpsManager.serverList.value?.filter { s ->
                AppConfigHolder.configFlow.value!!.primaryserverCountry.equals(
                    s.country_code,
                    true
                ) && s.node_country.isEmpty()
            }?.randomOrNull()
            if (server == null) {
                return@launch
            }
            server.selected = true
            // Clears the flag on every other server, so only the chosen one stays selected.
            VpsManager.serverList.value?.forEach { s ->
                s.selected = s == server
            }
            VpsManager.selectedServer.value = server
            VpsManager.serverList.value = VpsManager.serverList.value
            EventBus.getDefault().post(DisconnectEvent(server))
            // Waits 400 ms after posting DisconnectEvent before closing the screen.
            delay(400)
            finish()
        }
    }
}

/*
 * Shows a fixed list of game titles and, on a tap, moves the app to a random server of the
 * configured primary country. A tap on "Free Fire Max" calls changeServer at once. Any other tap
 * goes through AdManager.showServerAd, and any AdClosedEvent received later calls changeServer.
 * The activity listens on the default EventBus from initViews until onDestroy, and both the back
 * arrow and the back press leave through finishWithAd.
 */
package com.velsavan.master.otherserver

import androidx.lifecycle.lifecycleScope
import com.velsavan.master.R
import app.ads.AdManager
import app.binding.GameBinding
import config.AppConfigHolder
import com.velsavan.master.app.list.ItemAdapter
import com.velsavan.master.app.list.ItemModel
import app.main.listener.DisconnectEvent
import com.velsavan.master.net.manager.VpsManager
import ui.binding.BindingActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.AdClosedEvent

class GameActivity : BindingActivity<GameBinding>() {
    val adapter by lazy { ItemAdapter() }
    override fun initViews() {
        // Paired with the unregister in onDestroy. EventBus throws if the same object is
        // registered twice, so initViews must run only once per instance.
        EventBus.getDefault().register(this)
        binding.ivBack.setOnClickListener {
            finishWithAd()
        }
        binding.recyclerView.adapter = adapter
        val list = mutableListOf<ItemModel>().apply {
            add(ItemModel("Mobile Legends", R.drawable.i_legends, false, 4))
            add(ItemModel("BGMI", R.drawable.i_bgmi, false, 4))
            add(ItemModel("PUBG Mobile", R.drawable.i_pubg, false, 4))
            add(ItemModel("PUBG NEW STATE", R.drawable.i_pubg_new, false, 4))
            add(ItemModel("Free Fire", R.drawable.i_freefire, false, 4))
            add(ItemModel("Free Fire Max", R.drawable.i_freefire_max, false, 4))
            add(ItemModel("Roblox", R.drawable.i_roblox, false, 4))
            add(ItemModel("LOL: Wild Rift", R.drawable.i_lol, false, 4))
        }
        adapter.setItems(list)
        adapter.onItemClick = {
            adShown = false
            if (it.title=="Free Fire Max"){
                changeServer()
            }else{
                AdManager.showServerAd(this@GameActivity)
            }
        }
        AdManager.loadAd("server", true)

    }
    var adShown = false

    fun finishWithAd() {
        // The !! requires the config to be loaded before the user leaves. The activity finishes
        // whether or not an ad is requested.
        if (AppConfigHolder.configFlow.value!!.extraAdSwitch){
            AdManager.showAd("start", this)
        }
        finish()
    }
    @Subscribe
    fun onAdDismissedEvent(adDismissedEvent: AdClosedEvent){
        changeServer()
    }
    override fun onBackPressed() {
        finishWithAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object{
        const val defaultCode = 0
    }

    // Switches to a random server of the configured primary country that has no node country.
    fun changeServer(){
        lifecycleScope.launch {
            val list = VpsManager.serverList.value
            // If the list is null or no server passes both filters, randomOrNull gives null, the
            // block is skipped and the activity stays open.
            list?.filter {
               AppConfigHolder.configFlow.value!!.primaryserverCountry.equals(it.country_code, true)
            }?.filter {
                it.node_country.isEmpty()
            }?.randomOrNull()?.apply {
                selected = true
                list.forEach {
                    it.selected = it == this
                }
                VpsManager.selectedServer.value = this
                VpsManager.serverList.value = list
                // Subscribers get the new server only after selectedServer and serverList are set.
                // The finish waits 400 ms inside lifecycleScope, so it is cancelled if the
                // activity is destroyed first.
                EventBus.getDefault().post(DisconnectEvent(this))
                delay(400)
                finish()
            }
        }
    }
}

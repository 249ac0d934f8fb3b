/*
 * Shows a fixed list of social apps and, on a tap, moves the app to a random server of the
 * configured primary country. A tap on "Snapchat" calls changeServer directly. Other entries go
 * through AdManager.showServerAd, and any AdClosedEvent received while registered calls
 * changeServer. The default EventBus registration lasts from initViews to onDestroy. The back
 * arrow is handed to an ActionClickListener, while the system back press goes through
 * finishWithAd.
 */
package com.velsavan.master.otherserver

import androidx.lifecycle.lifecycleScope
import com.velsavan.master.R
import app.ads.ActionClickListener
import app.ads.AdManager
import app.binding.SocialBinding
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

class SocialActivity : BindingActivity<SocialBinding>() {
    val adapter by lazy { ItemAdapter() }
    override fun initViews() {
        // Paired with the unregister in onDestroy. EventBus throws on a second registration of the
        // same object, so initViews must run only once per instance.
        EventBus.getDefault().register(this)
        binding.ivBack.setOnClickListener(ActionClickListener(this))
        binding.recyclerView.adapter = adapter
        val list = mutableListOf<ItemModel>().apply {
            add(ItemModel("WhatsApp", R.drawable.i_whatsapp, false, 4))
            add(ItemModel("Facebook", R.drawable.i_facebook, false, 4))
            add(ItemModel("Telegram", R.drawable.i_telegram, false, 4))
            add(ItemModel("Skype", R.drawable.i_skype, false, 4))
            add(ItemModel("Snapchat", R.drawable.i_snapchat, false, 4))
            add(ItemModel("Tik Tok", R.drawable.i_tiktok, false, 4))
            add(ItemModel("Twitter", R.drawable.i_twitter, false, 4))
            add(ItemModel("Instagram", R.drawable.i_instagram, false, 4))
            add(ItemModel("VK", R.drawable.i_vk, false, 4))
        }
        adapter.setItems(list)
        adapter.onItemClick = {
            adShown = false
            if (it.title=="Snapchat"){
                changeServer()
            }else{
                AdManager.showServerAd(this@SocialActivity)
            }
        }
        AdManager.loadAd("server", true)

    }
    var adShown = false

    fun finishWithAd() {
        // The !! requires the config to be loaded before the back press. finish runs whether or
        // not an ad is requested.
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
            // A null list, or no server matching both the country code (ignoring case) and an
            // empty node_country, makes randomOrNull give null, so nothing changes and the
            // activity stays open.
            list?.filter {
                AppConfigHolder.configFlow.value!!.primaryserverCountry.equals(it.country_code, true)
            }?.filter {
                it.node_country.isEmpty()
            }?.randomOrNull()?.apply {
                selected = true
                // Only the picked server ends up with selected true.
                list.forEach {
                    it.selected = it == this
                }
                VpsManager.selectedServer.value = this
                VpsManager.serverList.value = list
                // The DisconnectEvent is posted only after the new selection and list are stored.
                // The 400 ms delay runs in lifecycleScope, so finish is skipped if the activity is
                // destroyed during it.
                EventBus.getDefault().post(DisconnectEvent(this))
                delay(400)
                finish()
            }
        }
    }
}

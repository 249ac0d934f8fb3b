/*
 * Purchase screen that offers a monthly and a forever option, with index 0 and index 1 passed to
 * each button's and hint's listener. It registers with EventBus in initViews and unregisters in
 * onDestroy. A PayEvent or the back key both finish with result 1001, so the caller gets the same
 * code either way.
 */
package com.velsavan.master.billing;

import ui.binding.BindingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.binding.BillingBinding;

import app.main.listener.ViewStateObserver;

public final class BillingActivity extends BindingActivity<BillingBinding> {

    @Subscribe
    public final void onPayEvent(PayEvent payEvent) {
        // Goes through runOnUiThread because an EventBus subscriber by default runs on the posting
        // thread.
        runOnUiThread(new PaySuccessRunnable(this));
        setResult(1001);
        finish();
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        // 添加状态观察者
        BillingManager.billingState.observe(this, new ViewStateObserver(this));
        getBinding().tvSubBuyMinth.setOnClickListener(new BuyClickListener(this, 0));
        getBinding().tvSubBuyMinthHint.setOnClickListener(new BuyHintClickListener(this, 0));
        getBinding().tvSubBuyForever.setOnClickListener(new BuyClickListener(this, 1));
        getBinding().tvSubBuyForeverHint.setOnClickListener(new BuyHintClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity stops receiving PayEvents.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        setResult(1001);
        finish();
    }
}

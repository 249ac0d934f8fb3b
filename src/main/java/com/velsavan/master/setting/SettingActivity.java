/*
 * Settings page that wires each row to its click listener. About and close share
 * SettingItemClickListener with indexes 0 and 1. Leaving through the back key goes through
 * finishWithAd, which shows the "start" ad only when the current config's extra ad switch is on.
 */
package com.velsavan.master.setting;

import com.velsavan.master.net.model.ConfigResponse;

import app.ads.ActionClickListener;
import app.ads.AdManager;

import ui.binding.BindingActivity;

import app.binding.SettingBinding;

import config.AppConfigHolder;

import app.applinks.EmailFeedbackClickListener;
import app.applinks.PrivacyPolicyClickListener;
import app.applinks.SettingItemClickListener;
import app.applinks.ShareAppClickListener;

public final class SettingActivity extends BindingActivity<SettingBinding> {

    /**
     * 关闭页面，可能展示广告
     */
    public final void finishWithAd() {
        // Reads the flow's current value without waiting, so it requires a ConfigResponse to be
        // loaded already.
        Object value = AppConfigHolder.INSTANCE.getConfigFlow().getValue();
        //展示广告
        if (((ConfigResponse) value).getExtraAdSwitch()) {
            AdManager.INSTANCE.showAd("start", this);
        }
        // Finishes whether or not an ad was requested.
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    public void initViews() {
        //意见反馈
        getBinding().tvFeedback.setOnClickListener(EmailFeedbackClickListener.instance);
        //分享
        getBinding().tvShare.setOnClickListener(ShareAppClickListener.instance);
        //关于
        getBinding().tvAbout.setOnClickListener(new SettingItemClickListener(this, 0));
        //免责声明
        getBinding().tvPrivacy.setOnClickListener(PrivacyPolicyClickListener.instance);
        //更新
        getBinding().tvUpdate.setOnClickListener(new ActionClickListener(this));
        //关闭
        getBinding().ivClose.setOnClickListener(new SettingItemClickListener(this, 1));
    }

}

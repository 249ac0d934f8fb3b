/*
 * About page that fills the version line from the version_number format with "1.1.0" and attaches
 * an ActionClickListener to the welcome text.
 */
package com.velsavan.master.setting;

import com.velsavan.master.R;

import app.ads.ActionClickListener;

import ui.binding.BindingActivity;

import app.binding.AboutBinding;

/**
 * 关于页面
 */
public final class AboutActivity extends BindingActivity<AboutBinding> {

    @Override
    public void initViews() {
        getBinding().tvVersionNumber.setText(getString(R.string.version_number, "1.1.0"));
        getBinding().tvWelcome.setOnClickListener(new ActionClickListener(this));
    }
}

package com.velsavan.master.billing;

import android.view.View;

/**
 * A plan's hint text under its button: a tap on it buys the same plan (0 monthly, 1 yearly).
 */
public final class BuyHintClickListener implements View.OnClickListener {
    public final BillingActivity activity;
    public final int plan;

    public BuyHintClickListener(BillingActivity activity, int plan) {
        this.activity = activity;
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        BillingManager.INSTANCE.buy(activity, plan);
    }
}

package com.velsavan.master.billing;

import android.view.View;

/**
 * A plan's buy button: plan 0 is the monthly subscription, plan 1 the yearly one.
 */
public final class BuyClickListener implements View.OnClickListener {
    public final BillingActivity activity;
    public final int plan;

    public BuyClickListener(BillingActivity activity, int plan) {
        this.activity = activity;
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        BillingManager.INSTANCE.buy(activity, plan);
    }
}

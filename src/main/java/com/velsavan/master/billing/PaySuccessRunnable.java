package com.velsavan.master.billing;

import android.widget.Toast;

import com.velsavan.master.R;

/**
 * Tells the user, on the UI thread, that the subscription is active.
 */
public final class PaySuccessRunnable implements Runnable {
    public final BillingActivity activity;

    public PaySuccessRunnable(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
    }
}

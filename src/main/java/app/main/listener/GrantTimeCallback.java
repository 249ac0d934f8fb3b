/*
 * Grants connect time to the main activity at the end of two flows: an ad result, or a countdown
 * timing out.
 */
package app.main.listener;

import com.velsavan.master.main.MainActivity;

import app.ads.AdManager;
import app.callback.ResultCallback;
import app.dialog.CountdownDialog;
import app.result.AdResult;

public final class GrantTimeCallback implements CountdownDialog.Callback, ResultCallback {

    public final MainActivity activity;

    public GrantTimeCallback(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(AdResult adResult) {
        MainActivity mainActivity = this.activity;
        mainActivity.grantConnectTime();
    }

    @Override // app.dialog.CountdownDialog.Callback
    public void onTimeOut() {
        MainActivity mainActivity = this.activity;
        // The start ad is requested first, and time is then granted whatever showAd returns.
        AdManager.INSTANCE.showAd("start", mainActivity);
        mainActivity.grantConnectTime();
    }

}

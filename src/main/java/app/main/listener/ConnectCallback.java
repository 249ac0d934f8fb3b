package app.main.listener;

import com.velsavan.master.main.MainActivity;
import com.velsavan.master.main.MainActivity$addConnectTime$3$1$1$1;
import com.velsavan.master.main.MainActivity$addConnectTime$4$1;

import androidx.appcompat.widget.n_2;

import app.ads.AdManager;
import app.callback.ResultCallback;
import app.dialog.CountdownDialog;
import app.result.AdResult;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

/**
 * Hands dialog and ad callbacks on to MainActivity coroutines. onResult ignores the ad result, so
 * every outcome launches the same follow-up.
 */
public final class ConnectCallback implements CountdownDialog.Callback, ResultCallback {

    public final MainActivity activity;

    public ConnectCallback(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(AdResult adResult) {
        MainActivity mainActivity = this.activity;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        BuildersKt.launch$default(n_2.g(mainActivity), null, null, new MainActivity$addConnectTime$3$1$1$1(mainActivity, null), 3, null);
    }

    @Override // app.dialog.CountdownDialog.Callback
    public void onAction() {
        MainActivity mainActivity = this.activity;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // The coroutine is launched as soon as showAd returns, whatever it returned.
        AdManager.instance.showAd("start", mainActivity);
        BuildersKt.launch$default(n_2.g(mainActivity), null, null, new MainActivity$addConnectTime$4$1(mainActivity, null), 3, null);
    }

}

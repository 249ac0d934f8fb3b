/*
 * One observer class with three roles, picked by kind. Kind 0 renders each VPN state on the main
 * screen. Kind 1 shows the connection-failure dialog. Kind 2, set only by the billing constructor,
 * fills in subscription prices. Kind 0 detects transitions by comparing the incoming state with
 * the activity's vpnState, which holds the previous value. It writes the new state back only at
 * the end.
 */
package app.main.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.SkuDetails;
import com.velsavan.master.R;
import com.velsavan.master.billing.BillingActivity;
import com.velsavan.master.main.MainActivity;
import com.velsavan.vpncore.base.VPN;

import java.util.Map;

import app.binding.BillingBinding;
import app.binding.MainBinding;
import app.dialog.ConfirmDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ViewStateObserver implements Observer {

    /**
     * 0 and 1 expect a MainActivity target, and 2 expects a BillingActivity. A mismatch fails at
     * the cast in onChanged.
     */
    public final int kind;

    public final Object target;

    /**
     * Fixes kind 2, so the billing target always reaches the default branch.
     */
    public ViewStateObserver(BillingActivity billingActivity) {
        this.kind = 2;
        this.target = billingActivity;
    }

    /**
     * Passing 2 or more here sends a MainActivity to the default branch, where the cast to
     * BillingActivity throws ClassCastException.
     */
    public ViewStateObserver(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.target = mainActivity;
    }

    @Override
    public final void onChanged(Object t) {
        VPN.VPNState state;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                state = (VPN.VPNState) t;
                View view = ((MainBinding) mainActivity.getBinding()).boostView;
                Intrinsics.checkNotNullExpressionValue(view, "binding.boostView");
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. The four timer and boost views stay
                // in the layout and show only while connected. A null state also hides them.
                view.setVisibility(state == VPN.VPNState.CONNECTED ? 0 : 4);

                View dv = ((MainBinding) mainActivity.getBinding()).durationView;
                dv.setVisibility(state == VPN.VPNState.CONNECTED ? 0 : 4);

                View tvTimer = ((MainBinding) mainActivity.getBinding()).tvTimer;
                Intrinsics.checkNotNullExpressionValue(tvTimer, "binding.tvTimer");
                tvTimer.setVisibility(state == VPN.VPNState.CONNECTED ? 0 : 4);

                View tvDuration = ((MainBinding) mainActivity.getBinding()).tvDuration;
                Intrinsics.checkNotNullExpressionValue(tvDuration, "binding.tvDuration");
                tvDuration.setVisibility(state == VPN.VPNState.CONNECTED ? 0 : 4);
                // Null skips every case, which leaves the icon and status text unchanged.
                if (state != null) switch (state) {
                    case NOT_CONNECTED:
                        ((MainBinding) mainActivity.getBinding()).statusIcon.setImageResource(R.drawable.i_no_connect);
                        ((MainBinding) mainActivity.getBinding()).statusText.setText(mainActivity.getString(R.string.disconnected));
                        ((MainBinding) mainActivity.getBinding()).statusText.setTextColor(Color.parseColor("#9256FF"));
                        break;
                    case CONNECT_FAIL:
                        ((MainBinding) mainActivity.getBinding()).statusIcon.setImageResource(R.drawable.i_no_connect);
                        ((MainBinding) mainActivity.getBinding()).statusText.setText(mainActivity.getString(R.string.connect_fail));
                        ((MainBinding) mainActivity.getBinding()).statusText.setTextColor(Color.parseColor("#9256FF"));
                        // Server status is uploaded only for a failure that follows CONNECTING. A
                        // failure seen from another state only updates the text.
                        if (mainActivity.vpnState == VPN.VPNState.CONNECTING) {
                            mainActivity.getViewModel().uploadServerStatus();
                            break;
                        }
                        break;
                    case CONNECTING:
                        ((MainBinding) mainActivity.getBinding()).statusIcon.setAnimation(R.raw.connecting);
                        ((MainBinding) mainActivity.getBinding()).statusIcon.playAnimation();
                        ((MainBinding) mainActivity.getBinding()).statusText.setTextColor(Color.parseColor("#9256FF"));
                        ((MainBinding) mainActivity.getBinding()).statusText.setText(mainActivity.getString(R.string.connecting));
                        break;
                    case CONNECTED:
                        // The report and the status upload run only on the transition out of
                        // CONNECTING, so a repeated connected value does not report again.
                        if (mainActivity.vpnState == VPN.VPNState.CONNECTING) {
                            mainActivity.toReport(1000L);
                            mainActivity.getViewModel().uploadServerStatus();
                        }
                        LottieAnimationView lottieAnimationView = ((MainBinding) mainActivity.getBinding()).boostView;
                        // Frames 0–36 play once. The listener below then switches to a 37–70 loop,
                        // so the intro is not repeated.
                        lottieAnimationView.setMinAndMaxFrame(0, 36);
                        lottieAnimationView.loop(false);
                        BoostAnimationListener boostListener = new BoostAnimationListener(lottieAnimationView);
                        // The listener is added before playAnimation so it catches the end of this
                        // non-looping run.
                        lottieAnimationView.addAnimatorUpdateListener(boostListener);
                        lottieAnimationView.playAnimation();
                        LottieAnimationView durationAnimationView = ((MainBinding) mainActivity.getBinding()).durationView;
                        // Frames 0–45 play once and the view stays on the last frame, because
                        // looping is off.
                        durationAnimationView.setMinAndMaxFrame(0, 45);
                        durationAnimationView.loop(false);
                        durationAnimationView.playAnimation();
                        // The timer starts on every CONNECTED value, including repeats.
                        mainActivity.startTimer();
                        ((MainBinding) mainActivity.getBinding()).statusIcon.setImageResource(R.drawable.i_connected);
                        ((MainBinding) mainActivity.getBinding()).statusText.setText(mainActivity.getString(R.string.connected));
                        ((MainBinding) mainActivity.getBinding()).statusText.setTextColor(Color.parseColor("#46FFC2"));
                        break;
                    default:
                        break;
                }
                // This check runs after the switch. A null value has already hidden the four
                // views, and it throws here before vpnState is overwritten.
                Intrinsics.checkNotNullExpressionValue(state, "it");
                // The state is stored last because the CONNECT_FAIL and CONNECTED branches above
                // read the previous value. BoostAnimationEndListener later republishes this stored
                // value.
                mainActivity.vpnState = state;
                return;

            case 1:
                MainActivity mainActivity2 = (MainActivity) this.target;
                // The Boolean is not read. Every emission builds and shows a new dialog.
                Boolean bool = (Boolean) t;
                ConfirmDialog dialog = new ConfirmDialog(mainActivity2);
                String string = mainActivity2.getString(R.string.connect_fail_content);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.connect_fail_content)");
                dialog.setMessage(string);
                String tryAgainText = mainActivity2.getString(R.string.try_again);
                Intrinsics.checkNotNullExpressionValue(tryAgainText, "getString(R.string.try_again)");
                String serverListText = mainActivity2.getString(R.string.server_list);
                Intrinsics.checkNotNullExpressionValue(serverListText, "getString(R.string.server_list)");
                // The label order and ServerSwitchDialogListener decide which button retries and
                // which opens the server list.
                dialog.setButtons(tryAgainText, serverListText, new ServerSwitchDialogListener(dialog, mainActivity2));
                dialog.show();
                return;
            default:
                BillingActivity billingActivity = (BillingActivity) this.target;
                Map map = (Map) t;
                // The map is keyed by subscription id. A missing key leaves that plan's views as
                // they were.
                SkuDetails skuDetails = (SkuDetails) map.get("1_year_subs");
                if (skuDetails != null) {
                    ((BillingBinding) billingActivity.getBinding()).yearPrice.setText(skuDetails.a());
                    View trialView = ((BillingBinding) billingActivity.getBinding()).tvFreeTrial;
                    Intrinsics.checkNotNullExpressionValue(trialView, "binding.tvFreeTrial");
                    trialView.setVisibility(0);
                    TextView textView = ((BillingBinding) billingActivity.getBinding()).tvFreeTrial;
                    // The same value from a() fills the year price and is the format argument of
                    // the free-trial text, which is only made visible when the yearly entry
                    // exists.
                    textView.setText(billingActivity.getString(R.string._3_day_free_trial_then, skuDetails.a()));
                }
                SkuDetails monthSkuDetails = (SkuDetails) map.get("1_month_subs");
                if (monthSkuDetails != null) {
                    ((BillingBinding) billingActivity.getBinding()).monthPrice.setText(monthSkuDetails.a());
                    View saveView = ((BillingBinding) billingActivity.getBinding()).tvSave;
                    Intrinsics.checkNotNullExpressionValue(saveView, "binding.tvSave");
                    // The save label is revealed only when the monthly entry exists, after the
                    // monthly price is set.
                    saveView.setVisibility(0);
                    return;
                }
                return;
        }
    }

}

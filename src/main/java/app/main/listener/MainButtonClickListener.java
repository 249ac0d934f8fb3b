/*
 * One click listener class serves several main-screen buttons, and the kind value chosen at
 * construction selects the action. Kinds 0 to 2 open the billing, streaming and game screens. Kind
 * 3 plays the boost animation on the status icon. Any other kind acts as the connect toggle,
 * driven by the current VPN state in the view model. Kinds 0 to 3 do nothing while the activity
 * reports a connection in progress.
 */
package app.main.listener;

import android.content.Intent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.velsavan.master.R;
import com.velsavan.master.billing.BillingActivity;
import com.velsavan.master.main.MainActivity;
import com.velsavan.master.otherserver.GameActivity;
import com.velsavan.master.otherserver.StreamingActivity;
import com.velsavan.vpncore.base.VPN;

import app.binding.MainBinding;
import app.dialog.ConfirmDialog;

public final class MainButtonClickListener implements View.OnClickListener {

    /**
     * Action selector: 0 billing, 1 streaming, 2 game, 3 boost. Any other value, for example 7,
     * falls to the default connect-toggle branch.
     */
    public final int kind;

    public final MainActivity activity;

    public MainButtonClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // While a connection is in progress the click is ignored, so the screen cannot be
                // left mid-connect.
                if (!mainActivity.isConnecting()) {
                    mainActivity.startActivity(new Intent(mainActivity, BillingActivity.class));
                }
                break;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                if (!mainActivity.isConnecting()) {
                    mainActivity.startActivity(new Intent(mainActivity, StreamingActivity.class));
                }
                break;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                if (!mainActivity.isConnecting()) {
                    mainActivity.startActivity(new Intent(mainActivity, GameActivity.class));
                }
                break;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                if (!mainActivity.isConnecting()) {
                    // Each click adds another BoostAnimationEndListener to the same view. That
                    // listener republishes the stored VPN state when the animation completes.
                    LottieAnimationView lottieAnimationView = ((MainBinding) mainActivity.getBinding()).statusIcon;
                    // The animation is set before looping and listeners are configured, so the
                    // settings apply to the boost clip.
                    lottieAnimationView.setAnimation(R.raw.vpn_boost);
                    // Looping stays off so the run can reach fraction 1.0.
                    // BoostAnimationEndListener detects that end and only then turns looping on.
                    lottieAnimationView.loop(false);
                    BoostAnimationEndListener boostAnimationEndListener = new BoostAnimationEndListener(mainActivity, lottieAnimationView);
                    // The listener is attached before playAnimation so it receives the run's final
                    // update.
                    lottieAnimationView.addAnimatorUpdateListener(boostAnimationEndListener);
                    lottieAnimationView.playAnimation();
                }
                break;
            }
            default: {
                // The default branch has no isConnecting guard. A CONNECTING state reaches the
                // inner default and does nothing.
                MainActivity mainActivity = this.activity;
                // A null state matches no case, so nothing happens before the first state arrives.
                // Not connected and failed launch checkSubShow, connected shows the shared
                // disconnect dialog, and other states are ignored.
                VPN.VPNState state = mainActivity.getViewModel().getVpnState().getValue();
                if (state != null) {
                    switch (state) {
                        case NOT_CONNECTED:
                        case CONNECT_FAIL:
                            mainActivity.checkSubShow();
                            break;
                        case CONNECTED:
                            ConfirmDialog confirmDialog = mainActivity.getDisconnectDialog();
                            confirmDialog.show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}

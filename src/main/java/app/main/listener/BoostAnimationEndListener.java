/*
 * Plays the final step of the boost animation started from the main button. When the animation
 * reaches its end, it republishes the activity's stored VPN state, sets the view to loop and then
 * asks the activity to show its start ad.
 */
package app.main.listener;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.velsavan.master.main.MainActivity;

public final class BoostAnimationEndListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Activity whose stored vpnState is pushed back into the view model, and which shows the ad.
     */
    public final MainActivity activity;

    public final LottieAnimationView view;

    public BoostAnimationEndListener(MainActivity mainActivity, LottieAnimationView lottieAnimationView) {
        this.activity = mainActivity;
        this.view = lottieAnimationView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        MainActivity mainActivity = this.activity;
        LottieAnimationView lottieAnimationView = this.view;
        // Exact equality holds only on the final update of a run, so the block runs once per
        // completed pass.
        boolean finished = it.getAnimatedFraction() == 1.0f;
        if (finished) {
            mainActivity.getViewModel().getVpnState().setValue(mainActivity.vpnState);
            lottieAnimationView.loop(true);
            mainActivity.showStartAd();
        }
    }

}

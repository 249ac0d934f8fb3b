/*
 * Keeps the boost animation going after its intro has played. Once the first non-looping run
 * completes, it switches the view to frames 37–70 and loops that range.
 */
package app.main.listener;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.velsavan.master.main.MainActivity;

public final class BoostAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final LottieAnimationView view;

    public BoostAnimationListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        LottieAnimationView lottieAnimationView = this.view;
        // True only on the run's last update, so the frame range is switched after the intro
        // (frames 0–36 in ViewStateObserver) has finished.
        boolean finished = it.getAnimatedFraction() == 1.0f;
        if (finished) {
            lottieAnimationView.setMinAndMaxFrame(37, 70);
            lottieAnimationView.loop(true);
            lottieAnimationView.playAnimation();
        }
    }

}

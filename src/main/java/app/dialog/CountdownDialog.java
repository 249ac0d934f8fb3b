package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Window;

import app.ads.ActionClickListener;
import app.binding.DialogRewardServerBinding;

/**
 * Counts down before the reward (layout dialog_reward_server): the seconds left show in
 * time_count; at zero the dialog closes and the callback's onTimeOut runs. The close button
 * (ActionClickListener) cancels the timer and dismisses, so the callback does not run.
 */
public class CountdownDialog extends Dialog {

    public interface Callback {
        void onTimeOut();
    }

    /** Length of the countdown in milliseconds. */
    public static final long COUNTDOWN_MS = 3000L;

    public final DialogRewardServerBinding binding;

    public Callback callback;

    public final CountDownTimer timer;

    public CountdownDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogRewardServerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only the close button ends the dialog early; back and outside touches do not.
        setCancelable(false);
        binding.timeCount.setText(String.valueOf(COUNTDOWN_MS / 1000));
        binding.tvClose.setOnClickListener(new ActionClickListener(this));
        timer = new CountDownTimer(COUNTDOWN_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so 2999 ms left shows "3".
                binding.timeCount.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                binding.timeCount.setText("0");
                dismiss();
                if (callback != null) {
                    callback.onTimeOut();
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        timer.start();
    }
}

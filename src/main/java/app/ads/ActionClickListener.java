/*
 * Routes a click to one of nine behaviours picked by the constructor that built the listener. Each
 * constructor stores an activity or dialog in target along with a matching action code. onClick
 * switches on that code and casts target back to its type. Activity actions finish or close the
 * screen, launch the privacy-acceptance coroutine, or check for an update against the cached
 * config. Dialog actions run the confirm callback, add connect time on MainActivity and then
 * dismiss, or cancel the countdown and then dismiss.
 */
package app.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.velsavan.master.R;
import com.velsavan.master.launcher.PrivacyActivity;
import com.velsavan.master.main.MainActivity;
import com.velsavan.master.net.model.ConfigForceUpdate;
import com.velsavan.master.net.model.ConfigResponse;
import com.velsavan.master.otherserver.SocialActivity;
import com.velsavan.master.report.ReportActivity;
import com.velsavan.master.setting.AboutActivity;
import com.velsavan.master.setting.SettingActivity;

import config.AppConfigHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.dialog.ChoiceDialog;
import app.dialog.ConfirmDialog;
import app.dialog.CountdownDialog;

import app.main.listener.TimeCallback;
import app.applinks.ForceUpdateDialogListener;

public final class ActionClickListener implements View.OnClickListener {

    private static final int SIMPLE_CLOSE = 0;
    private static final int CONFIRM_CONFIRM = 1;
    private static final int CHOICE_CONFIRM = 2;
    private static final int COUNTDOWN_CONFIRM = 3;
    private static final int PRIVACY_CONFIRM = 4;
    private static final int SOCIAL_CLOSE = 5;
    private static final int REPORT_CLOSE = 6;
    private static final int ABOUT_CLOSE = 7;
    private static final int SETTING_CHECK_UPDATE = 8;

    /**
     * target and action are set together and only by a constructor; onClick casts target by
     * action, so a mismatched pair would throw ClassCastException.
     */
    public final Object target;
    public final int action;

    /**
     * Java picks the overload by the argument's declared type, so a subclass such as
     * SettingActivity passed as a plain Activity gets SIMPLE_CLOSE and is only finished.
     */
    public ActionClickListener(Activity activity) {
        target = activity;
        action = SIMPLE_CLOSE;
    }

    public ActionClickListener(final PrivacyActivity activity) {
        target = activity;
        action = PRIVACY_CONFIRM;
    }

    public ActionClickListener(SocialActivity activity) {
        target = activity;
        action = SOCIAL_CLOSE;
    }

    public ActionClickListener(ReportActivity activity) {
        target = activity;
        action = REPORT_CLOSE;
    }

    public ActionClickListener(AboutActivity activity) {
        target = activity;
        action = ABOUT_CLOSE;
    }

    public ActionClickListener(SettingActivity activity) {
        target = activity;
        action = SETTING_CHECK_UPDATE;
    }

    public ActionClickListener(final ConfirmDialog dialog) {
        target = dialog;
        action = CONFIRM_CONFIRM;
    }

    public ActionClickListener(ChoiceDialog dialog) {
        target = dialog;
        action = CHOICE_CONFIRM;
    }

    public ActionClickListener(CountdownDialog dialog) {
        target = dialog;
        action = COUNTDOWN_CONFIRM;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case SIMPLE_CLOSE:
                ((Activity) target).finish();
                return;
            case PRIVACY_CONFIRM: {
                PrivacyActivity activity = (PrivacyActivity) target;
                // start the click coroutine with the default context and start mode
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> activity.acceptPrivacy(continuation));
                return;
            }
            case SOCIAL_CLOSE:
                ((SocialActivity) target).finishWithAd();
                return;
            case REPORT_CLOSE:
                ((ReportActivity) target).closeWithAd();
                return;
            case ABOUT_CLOSE:
                ((AboutActivity) target).finish();
                return;
            case SETTING_CHECK_UPDATE:
                checkUpdate((SettingActivity) target);
                return;
            case CONFIRM_CONFIRM: {
                // With a null onConfirmListener the click does nothing; unlike the other two
                // dialog cases, this branch never dismisses the dialog.
                ConfirmDialog.OnConfirmListener listener = ((ConfirmDialog) target).onConfirmListener;
                if (listener != null) {
                    listener.onConfirm();
                }
                return;
            }
            case CHOICE_CONFIRM: {
                ChoiceDialog dialog = (ChoiceDialog) target;
                ChoiceDialog.Listener listener = dialog.listener;
                if (listener != null) {
                    // The listener must be a TimeCallback or the cast throws; dismiss runs whether
                    // or not a listener is set.
                    MainActivity activity = ((TimeCallback) listener).activity;
                    activity.addConnectTime();
                }
                dialog.dismiss();
                return;
            }
            case COUNTDOWN_CONFIRM: {
                CountdownDialog dialog = (CountdownDialog) target;
                // timer must be non-null here, otherwise cancel throws NullPointerException before
                // dismiss and the dialog stays open.
                CountDownTimer timer = dialog.timer;
                timer.cancel();
                dialog.dismiss();
            }
        }
    }


    private void checkUpdate(Activity activity) {
        // The flow's current value is read without waiting; if it is null, or has no force-update
        // entry, the latest-version toast is shown instead.
        ConfigResponse configResponse = AppConfigHolder.INSTANCE.getConfigFlow().getValue();
        if (configResponse != null) {
            ConfigForceUpdate update = configResponse.getConfigForceUpdate();
            // The appVerMax threshold is inclusive: a value of 11 shows the dialog, while 10 falls
            // through to the toast.
            if (update != null && update.getAppVerMax() >= 11) {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setTitle(update.getTitle());
                dialog.setMessage(update.getMessage());
                dialog.setButtons(activity.getString(R.string.dialog_cancel), activity.getString(R.string.dialog_ok), new ForceUpdateDialogListener(update, dialog));
                dialog.show();
                return;
            }
        }
        Toast.makeText(activity, activity.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
    }

}

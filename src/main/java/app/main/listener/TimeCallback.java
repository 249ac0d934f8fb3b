package app.main.listener;

import com.velsavan.master.main.MainActivity;

import app.ads.AdManager;
import app.dialog.ChoiceDialog;
import app.dialog.CountdownDialog;
import app.report.TimeReporter;

/**
 * Shows the "time" ad. Only when showAd returns a TimeReporter is a report made through it with a
 * GrantTimeCallback. Any other return, null included, ends here.
 */
public final class TimeCallback implements CountdownDialog.Callback, ChoiceDialog.Listener {

    public final MainActivity activity;

    public TimeCallback(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
    }

    @Override
    public void onTimeOut() {
        MainActivity mainActivity = this.activity;
        Object showAd = AdManager.INSTANCE.showAd("time", mainActivity);
        TimeReporter timeReporter = null;
        if (showAd instanceof TimeReporter) {
            timeReporter = (TimeReporter) showAd;
        }
        if (timeReporter != null) {
            timeReporter.report(mainActivity, new GrantTimeCallback(mainActivity, 1));
        }
    }

}

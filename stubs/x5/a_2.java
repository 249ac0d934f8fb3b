// Stand-in for Google Mobile Ads' RewardedAd (the Play services SDK is not served): a plain
// rewarded ad of one ad unit, handed to the app as its TimeReporter. `report` shows it once; it
// counts as watched at once, so the reward (one "reward") goes to the callback's onResult on the
// main thread, as the interstitial stand-in's close does. A second report does nothing.
package x5;

import android.app.Activity;

import app.callback.ResultCallback;
import app.report.TimeReporter;
import app.result.AdResult;
import j6.uj;

public final class a_2 implements TimeReporter {
    private final String adUnitId;
    private boolean shown;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void report(Activity activity, ResultCallback callback) {
        if (shown) {
            return;
        }
        shown = true;
        uj.f.b.execute(() -> callback.onResult(new AdResult("reward", 1)));
    }
}

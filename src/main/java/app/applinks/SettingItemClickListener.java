/*
 * The kind and activity are fixed at construction, and each click switches on that kind.
 */
package app.applinks;

import android.content.Intent;

import com.velsavan.master.setting.AboutActivity;
import com.velsavan.master.setting.SettingActivity;

/**
 * Click listener of the settings screen: kind 0 opens the about screen, any other kind calls
 * {@link SettingActivity#finishWithAd()}.
 */
public final class SettingItemClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final SettingActivity settingActivity;

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                SettingActivity activity = settingActivity;
                // The intent is built with the activity as its Context and started from it, so it
                // needs no NEW_TASK flag.
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return;
            default:
                SettingActivity activity2 = settingActivity;
                // Any kind other than 0, negative values included, lands here.
                activity2.finishWithAd();
        }
    }

    public SettingItemClickListener(SettingActivity settingActivity, int kind) {
        this.kind = kind;
        this.settingActivity = settingActivity;
    }
}

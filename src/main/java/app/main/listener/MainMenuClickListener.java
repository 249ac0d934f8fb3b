/*
 * One click listener class serves the main-screen menu entries, and the kind value chosen at
 * construction selects the target. Kind 0 opens the server list, kind 1 the social screen and kind
 * 2 settings. Any other kind adds connect time. Every branch does nothing while the activity
 * reports a connection in progress.
 */
package app.main.listener;

import android.content.Intent;
import android.view.View;

import com.velsavan.master.main.MainActivity;
import com.velsavan.master.otherserver.SocialActivity;
import com.velsavan.master.server.ServerActivity;
import com.velsavan.master.setting.SettingActivity;

public final class MainMenuClickListener implements View.OnClickListener {

    /**
     * Target selector. Values outside 0 to 2, for example 5, fall to the default branch and call
     * addConnectTime.
     */
    public final int kind;

    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                if (!activity.isConnecting()) {
                    activity.startActivity(new Intent(activity, ServerActivity.class));
                }
                break;
            }
            case 1: {
                MainActivity activity = this.activity;
                if (!activity.isConnecting()) {
                    activity.startActivity(new Intent(activity, SocialActivity.class));
                }
                break;
            }
            case 2: {
                MainActivity activity = this.activity;
                if (!activity.isConnecting()) {
                    activity.startActivity(new Intent(activity, SettingActivity.class));
                }
                break;
            }
            default: {
                MainActivity activity = this.activity;
                // Extra time is also refused mid-connect, the same as the navigation entries.
                if (!activity.isConnecting()) {
                    activity.addConnectTime();
                }
                break;
            }
        }

    }

}

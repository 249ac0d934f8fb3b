/*
 * A shared click listener that always opens the fixed privacy page.
 */
package app.applinks;

import com.velsavan.master.setting.SettingActivity;

public final class PrivacyPolicyClickListener implements android.view.View.OnClickListener {
    public static final PrivacyPolicyClickListener instance = new PrivacyPolicyClickListener();

    @Override
    public final void onClick(android.view.View v) {
        final AppLinks appLinks = AppLinks.instance;
        // Mask 1 makes openPrivacyPolicy replace the null url with its built-in page.
        AppLinks.openPrivacyPolicy(appLinks, null, 1);
    }
}

/*
 * A shared click listener that opens an email composer for a fixed mailto address. It borrows the
 * AppLinks singleton only to reach Koin's Context. If no installed app can handle the SENDTO
 * intent, the click does nothing and gives no feedback.
 */
package app.applinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velsavan.master.setting.SettingActivity;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.JvmClassMappingKt;

public final class EmailFeedbackClickListener implements android.view.View.OnClickListener {
    public static final EmailFeedbackClickListener instance = new EmailFeedbackClickListener();

    @Override
    public final void onClick(android.view.View v) {
        final AppLinks appLinks = AppLinks.instance;
        final Intent intent = new Intent("android.intent.action.SENDTO");
        // A SENDTO action with a mailto URI limits the matching apps to email handlers.
        intent.setData(Uri.parse("mailto:contact@appsite.example"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean scoped = (Object) appLinks instanceof KoinScopeComponent;
        // This is the same resolve-then-start check as AppLinks.openPrivacyPolicy, so a missing
        // mail app causes no exception.
        if (intent.resolveActivity(((Context) (scoped ? ((KoinScopeComponent) (Object) appLinks).getScope() : appLinks.getKoin().getScopeRegistry().getRootScope()).get(JvmClassMappingKt.getKotlinClass(Context.class), null, null)).getPackageManager()) != null) {
            ((Context) (scoped ? ((KoinScopeComponent) (Object) appLinks).getScope() : appLinks.getKoin().getScopeRegistry().getRootScope()).get(JvmClassMappingKt.getKotlinClass(Context.class), null, null)).startActivity(intent);
        }
    }
}

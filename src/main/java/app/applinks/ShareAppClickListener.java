/*
 * Builds a plain-text share message from a fixed description and a store link. The link ends in
 * the package name of the Context that Koin provides. The message is sent through a system
 * chooser, started from that same Context. No resolve check is made before starting.
 */
package app.applinks;

import android.content.Context;
import android.content.Intent;

import com.velsavan.master.setting.SettingActivity;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.JvmClassMappingKt;

public final class ShareAppClickListener implements android.view.View.OnClickListener {
    public static final ShareAppClickListener instance = new ShareAppClickListener();

    @Override
    public final void onClick(android.view.View v) {
        final AppLinks appLinks = AppLinks.instance;
        boolean scoped = (Object) appLinks instanceof KoinScopeComponent;
        // For a Context whose package is a.b, the message is the description, a newline, and then
        // the store URL ending in id=a.b.
        String str = "" + "A completely free high-speed, unlimited and secure VPN proxy for Android." + "\n" + "https://play.google.com/store/apps/details?id=" + ((Context) (scoped ? ((KoinScopeComponent) (Object) appLinks).getScope() : appLinks.getKoin().getScopeRegistry().getRootScope()).get(JvmClassMappingKt.getKotlinClass(Context.class), null, null)).getPackageName();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.TEXT", str);
        // The chooser wraps this intent and is the intent actually started, so it gets NEW_TASK
        // too. Its title is empty.
        intent.setType("text/plain");
        ((Context) (scoped ? ((KoinScopeComponent) (Object) appLinks).getScope() : appLinks.getKoin().getScopeRegistry().getRootScope()).get(JvmClassMappingKt.getKotlinClass(Context.class), null, null)).startActivity(
                Intent.createChooser(intent, "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }
}

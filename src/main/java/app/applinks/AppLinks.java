/*
 * Opens outside screens through Android intents: a web page in openPrivacyPolicy and an app store
 * listing in openMarketListing. Both take the Context they start from through Koin, from this
 * object's own scope or the root scope. The web page is started only when some installed activity
 * resolves the intent. The store listing is started directly, and any exception is caught and
 * printed.
 */
package app.applinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.koin.core.scope.Scope;

import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import org.koin.core.Koin;
import kotlin.jvm.JvmClassMappingKt;

public final class AppLinks implements KoinComponent {
    public static final AppLinks instance = new AppLinks();

    /** Opens {@code url}, or the privacy policy page when bit 0 of {@code mask} is set. */
    public static void openPrivacyPolicy(AppLinks appLinks, String url, int mask) {
        // With mask 1 the fixed page is opened and url is ignored, even when url is null. With
        // mask 0 the given url is parsed.
        String targetUrl = (mask & 1) != 0 ? "http://www.appsite.example/privacy.html" : url;
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl));
        // The Context comes from Koin and may not be an Activity, and starting an activity from a
        // non-Activity Context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Context comes from this component's own scope when it is a KoinScopeComponent, otherwise
        // from the Koin root scope.
        boolean scoped = (Object) appLinks instanceof KoinScopeComponent;
        // resolveActivity returns null when no installed app handles the VIEW intent, so the call
        // is skipped rather than throwing ActivityNotFoundException. The Context is looked up a
        // second time for startActivity.
        if (intent.resolveActivity(((Context) (scoped ? ((KoinScopeComponent) (Object) appLinks).getScope() : appLinks.getKoin().getScopeRegistry().getRootScope()).get(JvmClassMappingKt.getKotlinClass(Context.class), null, null)).getPackageManager()) != null) {
            ((Context) (scoped ? ((KoinScopeComponent) (Object) appLinks).getScope() : appLinks.getKoin().getScopeRegistry().getRootScope()).get(JvmClassMappingKt.getKotlinClass(Context.class), null, null)).startActivity(intent);
        }
    }

    public final void openMarketListing(String packageName) {
        // An empty package name returns without building an intent.
        if (packageName.length() == 0) {
            return;
        }
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        // This ties the intent to the store app's package. If that app is missing, startActivity
        // throws, and the catch below handles it.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Scope scope = (Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope();
            ((Context) scope.get(JvmClassMappingKt.getKotlinClass(Context.class), null, null)).startActivity(intent);
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no sign that nothing opened.
            e.printStackTrace();
        }
    }

    @Override // KoinComponent
    public Koin getKoin() {
        // This uses the interface default, which the scope lookups above rely on when this object
        // has no scope of its own.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}

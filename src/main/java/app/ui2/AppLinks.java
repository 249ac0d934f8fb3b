package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.koin.core.scope.Scope;

import component.ScopeProvider;
import component.ScopedComponent;
import container.ScopeHolder;
import jvm.KotlinClasses;

public final class AppLinks implements ScopedComponent {
    public static final AppLinks instance = new AppLinks();

    /** Opens {@code url}, or the privacy policy page when bit 0 of {@code mask} is set. */
    public static void openPrivacyPolicy(AppLinks appLinks, String url, int mask) {
        // Bit 0 of mask picks the fixed policy page and ignores url. With the bit clear, url is
        // used as given.
        String url2 = (mask & 1) != 0 ? "http://www.appsite.example/privacy.html" : url;
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url2));
        intent.setFlags(268435456);
        // The Context comes from this component's own scope when it is a ScopeProvider, otherwise
        // from the Koin root scope.
        boolean scoped = (Object) appLinks instanceof ScopeProvider;
        // The activity starts only when some activity resolves the intent, so a device with no
        // handler does nothing instead of throwing.
        if (intent.resolveActivity(((Context) (scoped ? ((ScopeProvider) (Object) appLinks).getScope() : ScopedComponent.Companion.getKoin(appLinks).scopeRegistry.rootScope).a(KotlinClasses.forJavaClass(Context.class), null, null)).getPackageManager()) != null) {
            ((Context) (scoped ? ((ScopeProvider) (Object) appLinks).getScope() : ScopedComponent.Companion.getKoin(appLinks).scopeRegistry.rootScope).a(KotlinClasses.forJavaClass(Context.class), null, null)).startActivity(intent);
        }
    }

    public final void openMarketListing(String packageName) {
        // An empty package name opens nothing.
        if (packageName.length() == 0) {
            return;
        }
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(268435456);
        // There is no resolve check here. Any failure to start the store is printed and swallowed.
        try {
            Scope scope = (Object) this instanceof ScopeProvider ? ((ScopeProvider) (Object) this).getScope() : getKoin().scopeRegistry.rootScope;
            ((Context) scope.a(KotlinClasses.forJavaClass(Context.class), null, null)).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // ScopedComponent
    public ScopeHolder getKoin() {
        return ScopedComponent.Companion.getKoin(this);
    }
}

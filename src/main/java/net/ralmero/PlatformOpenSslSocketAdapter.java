/*
 * Builds an OpenSslSocketAdapter from the socket class alone. The static companion holds no state.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlatformOpenSslSocketAdapter extends OpenSslSocketAdapter {
    public static final Companion companion = new Companion(null);

    public PlatformOpenSslSocketAdapter(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) throws NoSuchMethodException {
        super(sslSocketClass);
    }

    public static final class Companion {
        /**
         * The marker parameter follows the Kotlin default-constructor form, and the shared
         * companion passes null for it.
         */
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}

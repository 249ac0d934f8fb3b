/*
 * Acts as a DelegatingSocketAdapter.Factory. isSupported accepts sockets whose class lives under a
 * package prefix, and create builds an OpenSslSocketAdapter for the ancestor class named
 * OpenSSLSocketImpl.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;

public final class OpenSslSocketAdapterFactory implements DelegatingSocketAdapter.Factory {
    public final String packagePrefix;

    @Override // DelegatingSocketAdapter.Factory
    public SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException {
        OpenSslSocketAdapter.Companion companion = OpenSslSocketAdapter.companion;
        Class clazz = sslSocket.getClass();
        Class socketClass = clazz;
        // This climbs the superclasses from the socket's own class. A null superclass means the
        // hierarchy ran out without a match.
        while (!"OpenSSLSocketImpl".equals(clazz.getSimpleName())) {
            clazz = clazz.getSuperclass();
            if (clazz == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
            }
        }
        return new OpenSslSocketAdapter(clazz);
    }

    public OpenSslSocketAdapterFactory(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    @Override // DelegatingSocketAdapter.Factory
    public boolean isSupported(SSLSocket sslSocket) {
        // The added dot means prefix com.x matches com.x.Foo but not com.xy.Foo.
        return sslSocket.getClass().getName().startsWith(packagePrefix + ".");
    }
}

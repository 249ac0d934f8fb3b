/*
 * Drives TLS setup on sockets of one given SSLSocket class through reflected methods. The
 * constructor looks the four methods up once, and each later call checks the socket's class before
 * invoking them. configureTlsExtensions turns on session tickets, sets the SNI host name when one
 * is given and offers the ALPN protocols. getSelectedProtocol reads the negotiated ALPN name back.
 * Sockets of any other class are left untouched and report no protocol.
 */
package net.ralmero;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;

/**
 * Reads ALPN and sets up the TLS extensions through the hidden methods of an OpenSSLSocketImpl
 * class, found by reflection.
 */
public class OpenSslSocketAdapter implements SocketAdapter {
    public static final Companion companion = new Companion(null);

    public final Class<? super SSLSocket> sslSocketClass;
    private final Method setUseSessionTickets;
    private final Method setHostname;
    private final Method getAlpnSelectedProtocol;
    private final Method setAlpnProtocols;

    /**
     * Throws NoSuchMethodException if any of the four methods is missing, so an adapter exists
     * only for a class that has all of them. getDeclaredMethod finds setUseSessionTickets only
     * among the class's own methods; getMethod finds the others among its public methods,
     * inherited ones included.
     */
    public OpenSslSocketAdapter(Class<? super SSLSocket> sslSocketClass) throws NoSuchMethodException {
        this.sslSocketClass = sslSocketClass;
        setUseSessionTickets = sslSocketClass.getDeclaredMethod("setUseSessionTickets", boolean.class);
        setHostname = sslSocketClass.getMethod("setHostname", String.class);
        getAlpnSelectedProtocol = sslSocketClass.getMethod("getAlpnSelectedProtocol");
        setAlpnProtocols = sslSocketClass.getMethod("setAlpnProtocols", byte[].class);
    }

    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        // isInstance also accepts subclasses of the given class.
        return sslSocketClass.isInstance(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        if (!isSupported(sslSocket)) return null;
        byte[] alpn = (byte[]) invoke(getAlpnSelectedProtocol, sslSocket);
        // A null result stays null; otherwise the protocol bytes are decoded as UTF-8, e.g. "h2".
        return alpn != null ? new String(alpn, StandardCharsets.UTF_8) : null;
    }

    @Override
    public boolean supportsTlsExtensions() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        if (!isSupported(sslSocket)) return;
        invoke(setUseSessionTickets, sslSocket, true);
        if (hostname != null) invoke(setHostname, sslSocket, hostname);
        // concatLengthPrefixed writes each protocol name behind its length byte, which is the form
        // setAlpnProtocols takes.
        invoke(setAlpnProtocols, sslSocket, Platform.Companion.concatLengthPrefixed((List<Protocol>) protocols));
    }

    private static Object invoke(Method method, SSLSocket sslSocket, Object... args) {
        try {
            // setAccessible lets the call reach methods that are not public.
            method.setAccessible(true);
            return method.invoke(sslSocket, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Both access failures and exceptions thrown inside the invoked method are wrapped in
            // an unchecked AssertionError.
            throw new AssertionError(e);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}

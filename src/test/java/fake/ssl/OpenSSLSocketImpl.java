/*
 * Declares an SSLSocket subclass whose four extra methods only store to or read from public
 * fields. A test can set what the socket answers and read back what was called on it. Every
 * SSLSocket override is a no-op or a fixed answer: empty cipher and protocol arrays, a null
 * session, client mode and session creation true, and client auth false.
 */
package fake.ssl;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/** An SSLSocket with the hidden methods of the platform's OpenSSLSocketImpl, recording calls. */
public class OpenSSLSocketImpl extends SSLSocket {
    public boolean sessionTickets;
    public String hostname;
    public byte[] alpnProtocols;
    /**
     * Returned as is by getAlpnSelectedProtocol, so it is null until a test sets it.
     */
    public byte[] selected;

    /**
     * Package-private, unlike the other three, so code outside this package reaches it only by
     * reflection.
     */
    void setUseSessionTickets(boolean use) { sessionTickets = use; }
    public void setHostname(String name) { hostname = name; }
    public byte[] getAlpnSelectedProtocol() { return selected; }
    public void setAlpnProtocols(byte[] protocols) { alpnProtocols = protocols; }

    /** A socket class below the impl, as the platform's sockets are. */
    public static class Child extends OpenSSLSocketImpl {
    }

    @Override public String[] getSupportedCipherSuites() { return new String[0]; }
    @Override public String[] getEnabledCipherSuites() { return new String[0]; }
    @Override public void setEnabledCipherSuites(String[] suites) { }
    @Override public String[] getSupportedProtocols() { return new String[0]; }
    @Override public String[] getEnabledProtocols() { return new String[0]; }
    @Override public void setEnabledProtocols(String[] protocols) { }
    @Override public SSLSession getSession() { return null; }
    @Override public void addHandshakeCompletedListener(HandshakeCompletedListener listener) { }
    @Override public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) { }
    @Override public void startHandshake() { }
    @Override public void setUseClientMode(boolean mode) { }
    @Override public boolean getUseClientMode() { return true; }
    @Override public void setNeedClientAuth(boolean need) { }
    @Override public boolean getNeedClientAuth() { return false; }
    @Override public void setWantClientAuth(boolean want) { }
    @Override public boolean getWantClientAuth() { return false; }
    @Override public void setEnableSessionCreation(boolean flag) { }
    @Override public boolean getEnableSessionCreation() { return true; }
}

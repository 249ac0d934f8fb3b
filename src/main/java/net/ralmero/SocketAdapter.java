/*
 * The contract for per-socket TLS helpers. isSupported checks a socket, configureTlsExtensions
 * applies the hostname and protocol list, and getSelectedProtocol reads the chosen protocol back.
 */
package net.ralmero;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface SocketAdapter {
    boolean isSupported(SSLSocket sslSocket);

    String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException;

    boolean supportsTlsExtensions();

    void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) throws IOException, NoSuchMethodException;

}

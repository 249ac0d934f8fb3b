package net.ralmero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fake.ssl.OpenSSLSocketImpl;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;

import org.junit.Test;

public class SocketAdapterTest {

    @Test
    public void delegateConfiguresAndReadsAlpn() throws Exception {
        DelegatingSocketAdapter adapter = new DelegatingSocketAdapter(new OpenSslSocketAdapterFactory("fake.ssl"));
        OpenSSLSocketImpl socket = new OpenSSLSocketImpl.Child();

        adapter.configureTlsExtensions(socket, "example.org", Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        socket.selected = "h2".getBytes(StandardCharsets.UTF_8);

        assertTrue(socket.sessionTickets);
        assertEquals("example.org", socket.hostname);
        assertArrayEquals("\u0002h2\u0008http/1.1".getBytes(StandardCharsets.UTF_8), socket.alpnProtocols);
        assertEquals("h2", adapter.getSelectedProtocol(socket));
        assertEquals(OpenSSLSocketImpl.class, ((OpenSslSocketAdapter) adapter.delegate).sslSocketClass);
    }

    @Test
    public void selectionIsByPackagePrefix() {
        OpenSSLSocketImpl socket = new OpenSSLSocketImpl();
        assertTrue(new OpenSslSocketAdapterFactory("fake.ssl").isSupported(socket));
        assertTrue(new OpenSslSocketAdapterFactory("fake").isSupported(socket));
        assertFalse(new OpenSslSocketAdapterFactory("fake.s").isSupported(socket));
    }

    @Test
    public void unsupportedSocketIsLeftAloneAndTheFirstDelegateStays() throws Exception {
        DelegatingSocketAdapter adapter = new DelegatingSocketAdapter(new OpenSslSocketAdapterFactory("other"));
        OpenSSLSocketImpl socket = new OpenSSLSocketImpl();
        adapter.configureTlsExtensions(socket, "example.org", Arrays.asList(Protocol.HTTP_1_1));
        assertNull(socket.hostname);
        assertNull(adapter.getSelectedProtocol(socket));

        DelegatingSocketAdapter reused = new DelegatingSocketAdapter(new OpenSslSocketAdapterFactory("fake.ssl"));
        SocketAdapter first = reused.findSocketAdapter(socket);
        assertSame(first, reused.findSocketAdapter(new OpenSSLSocketImpl.Child()));
    }

    @Test
    public void socketWithoutImplSuperclassIsRefused() throws Exception {
        OpenSslSocketAdapterFactory factory = new OpenSslSocketAdapterFactory("javax");
        assertThrows(AssertionError.class,
                () -> factory.create((SSLSocket) SSLSocketFactory.getDefault().createSocket()));
    }
}

/*
 * Runs HttpRequest against a local HTTPS MockWebServer, with the default HttpsURLConnection socket
 * factory set to trust that server's certificate. The tests check the query string built from
 * ordered parameters, the headers sent, and the status and body returned. They also check that an
 * error status is thrown as an IOException.
 */
package app.network;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startHttpsServer() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.start();
        // Replaces the process-wide default factory with one trusting just this certificate; it is
        // set in @Before so it is in place before HttpRequest opens its connection.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Pairs arguments as key then value in a LinkedHashMap, so the query keeps call order; an odd
     * count throws on the missing value.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        return params;
    }

    @Test
    public void getsStatusAndBodyWithTheQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ip\":\"127.0.0.1\"}"));
        String url = server.url("/ip").toString().replace("127.0.0.1", "localhost");
        // A null value is sent with nothing after the equals sign: a=1, b=null gives ?a=1&b= as
        // checked below.
        HttpRequest request = new HttpRequest(url, params("a", "1", "b", null));
        request.headers.put("X-Test", "yes");

        IpAddress result = request.execute();

        // The returned IpAddress carries the HTTP status in prefixLength and the response body in
        // address.
        assertEquals(200, result.prefixLength);
        assertEquals("{\"ip\":\"127.0.0.1\"}", result.address);
        okhttp3.mockwebserver.RecordedRequest recorded = server.takeRequest();
        assertEquals("/ip?a=1&b=", recorded.getPath());
        assertEquals("yes", recorded.getHeader("X-Test"));
    }

    @Test
    public void anErrorStatusIsAnIOException() {
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/missing").toString().replace("127.0.0.1", "localhost");
        assertThrows(IOException.class, () -> new HttpRequest(url, params("a", "1")).execute());
    }

    @Test
    public void appendQueryJoinsWithQuestionMarkOrAmpersand() {
        HttpRequest request = new HttpRequest("u", params());
        // appendQuery adds ? when the URL has no query, & after an existing one, and nothing when
        // the URL already ends in &.
        assertEquals("a?y=2", request.appendQuery("a", params("y", "2")));
        assertEquals("a?x=1&y=2", request.appendQuery("a?x=1", params("y", "2")));
        assertEquals("a?x=1&y=2&z=3", request.appendQuery("a?x=1&", params("y", "2", "z", "3")));
    }
}

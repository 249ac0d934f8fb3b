/*
 * Sends one HTTPS GET built from url and params, with 10-second connect and read timeouts and any
 * entries placed in headers. It reads the whole body as UTF-8 and returns it with the status code
 * in an IpAddress of kind 0. The stream and connection are released in finally, so they are closed
 * even when an IOException is thrown.
 */
package app.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        // Starts empty; each entry put here before execute is sent with addRequestProperty.
        this.headers = new HashMap<>();
    }

    public IpAddress execute() throws IOException {
        HttpsURLConnection conn = null;
        InputStream inputStream = null;
        try {
            String requestUrl = appendQuery(url, params);
            String message = "GET Request URL: " + requestUrl;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null);
            }

            URL urlToRequest = new URL(requestUrl);
            // The cast needs an https URL; an http one yields a plain HttpURLConnection, and the
            // cast throws ClassCastException.
            conn = (HttpsURLConnection) urlToRequest.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();
            int responseCode = conn.getResponseCode();
            // HttpURLConnection throws from getInputStream for status 400 and above, so such
            // responses reach the caller as an IOException rather than an IpAddress.
            inputStream = conn.getInputStream();

            String dataString = null;
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder sb = new StringBuilder();
                for (int read; (read = bufferedReader.read(buffer)) != -1; ) {
                    sb.append(buffer, 0, read);
                }
                dataString = sb.toString();
            }
            return new IpAddress(responseCode, dataString);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public final String appendQuery(String url, Map<String, String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // next is called without a hasNext check, so an empty params map throws
        // NoSuchElementException; a null value is written as empty, e.g. a=null gives a=, and
        // nothing is URL-encoded.
        Map.Entry<String, String> entry = iterator.next();
        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append(entry.getKey()).append("=")
                .append(entry.getValue() == null ? "" : entry.getValue());
        while (iterator.hasNext()) {
            entry = iterator.next();
            paramBuilder.append("&").append(entry.getKey()).append("=")
                    .append(entry.getValue() == null ? "" : entry.getValue());
        }
        String paramString = paramBuilder.toString();
        if (paramString.isEmpty())
            return url;

        if (url.contains("?")) {
            // attach the extra parameters to the existing query string.
            if (!url.endsWith("&"))
                paramString = "&" + paramString;
            url += paramString;
        } else
            url += "?" + paramString;
        return url;
    }
}

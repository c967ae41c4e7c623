package net.wellenia.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP client of the HttpRequestTasks: a GET, or a POST of the form parameters when any
 * were added, else of the request data. Each returns the response body, or null when the request
 * fails or the server answers other than 2xx.
 */
public class HttpApiImpl {

    private static final int TIMEOUT = 10 * 1000;
    private final StringBuilder params = new StringBuilder();
    private String requestData;

    public void addParams(String key, String value) {
        try {
            params.append(params.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public String doGet(String url) {
        return request(url, null, null);
    }

    public String doPost(String url) {
        if (params.length() > 0) {
            return request(url, params.toString(), "application/x-www-form-urlencoded; charset=UTF-8");
        }
        return request(url, requestData == null ? "" : requestData, "text/xml; charset=UTF-8");
    }

    /** True when a GET of the address is answered with 2xx. */
    public boolean isnet(String url) {
        return request(url, null, null) != null;
    }

    /** The address with its non-ASCII characters (a city in a query) percent-encoded, as a request line takes them. */
    private static String ascii(String url) {
        try {
            return new URI(url).toASCIIString();
        } catch (URISyntaxException e) {
            return url;
        }
    }

    private String request(String url, String body, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

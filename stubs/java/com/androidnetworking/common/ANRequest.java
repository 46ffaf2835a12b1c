package com.androidnetworking.common;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Fast Android Networking's built request, which no registry here serves. It runs
 * with the JDK's HttpURLConnection on the thread that asks for the answer, and that thread calls
 * the listener: a JSON answer goes to success, an HTTP error or an I/O failure to error. Requests
 * run one at a time on their caller's thread, so a priority orders nothing.
 */
public class ANRequest {
    /** The bandwidth, in kbit/s, that the last finished request measured; 0 before any. */
    public static volatile int bandwidth;

    private final String method;
    private final String url;
    private final String tag;
    private final String contentType;
    private final byte[] body;
    private final boolean useCaches;
    private AnalyticsListener analyticsListener;

    ANRequest(String method, String url, String tag, String contentType, byte[] body, boolean useCaches) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.contentType = contentType;
        this.body = body;
        this.useCaches = useCaches;
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    /** Runs the request and hands its JSON answer, or the error, to the listener. */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        JSONObject response;
        try {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setUseCaches(useCaches);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] answer = in == null ? new byte[0] : in.readAllBytes();
            long millis = Math.max(1, System.currentTimeMillis() - start);
            long sent = body == null ? 0 : body.length;
            bandwidth = (int) ((sent + answer.length) * 8 / millis);
            if (analyticsListener != null) {
                analyticsListener.onReceived(millis, sent, answer.length, false);
            }
            String text = new String(answer, StandardCharsets.UTF_8);
            Log.d(tag, method + " " + url + " -> " + code);
            if (code >= 400) {
                listener.onError(new ANError("HTTP " + code + ": " + text));
                return;
            }
            response = new JSONObject(text);
        } catch (IOException | JSONException e) {
            listener.onError(new ANError(e.toString()));
            return;
        }
        listener.onResponse(response);
    }

    static String formEncode(Map<String, String> fields) {
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            encoded.append(encoded.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), StandardCharsets.UTF_8));
        }
        return encoded.toString();
    }

    /** Builds a GET; its parameters go into the query string. */
    public static class GetRequestBuilder {
        private final String url;
        private String query = "";
        private String tag;
        private boolean useCaches = true;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> parameters) {
            // Replaces any earlier parameters, unlike the library, which adds to them.
            query = formEncode(parameters);
            return this;
        }

        public GetRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        /** Asks for the answer from the network, never from a cache. */
        public GetRequestBuilder getResponseOnlyFromNetwork() {
            useCaches = false;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("GET", query.isEmpty() ? url : url + "?" + query, tag, null, null, useCaches);
        }
    }

    /** Builds a POST with a form body or a JSON body. */
    public static class PostRequestBuilder {
        private final String url;
        private String tag;
        private String contentType;
        private byte[] body;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> fields) {
            contentType = "application/x-www-form-urlencoded";
            // Replaces any earlier body, unlike the library, which adds these fields to earlier
            // ones.
            body = formEncode(fields).getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject json) {
            contentType = "application/json; charset=utf-8";
            body = json.toString().getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public PostRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest("POST", url, tag, contentType, body == null ? new byte[0] : body, false);
        }
    }
}

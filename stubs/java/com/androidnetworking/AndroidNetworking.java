/*
 * Stand-in for the networking library that the app calls (the library is served by no registry
 * here): only the members the app uses. A GET, or a form POST of addBodyParameter's fields, runs
 * over the JDK's HttpURLConnection on a background thread; the body is parsed as the asked JSON and
 * the listener is answered on the main thread, with onError for a failed request, an HTTP error
 * status or a body that is not that JSON.
 */
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class AndroidNetworking {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "AndroidNetworking");
        thread.setDaemon(true);
        return thread;
    });

    private AndroidNetworking() {
    }

    /** Nothing to set up: requests need no context here. */
    public static void initialize(Context context) {
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder("GET", url);
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder("POST", url);
    }

    public static class RequestBuilder {
        private final String method;
        private final String url;
        private final StringBuilder form = new StringBuilder();

        RequestBuilder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        /** A null value is left out of the form. */
        public RequestBuilder addBodyParameter(String key, String value) {
            if (value != null) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
            return this;
        }

        /** Requests run as they come; the priority changes nothing here. */
        public RequestBuilder setPriority(Priority priority) {
            return this;
        }

        public Request build() {
            return new Request(method, url, "POST".equals(method) ? form.toString() : null);
        }
    }

    public static class Request {
        private final String method;
        private final String url;
        private final String form;

        Request(String method, String url, String form) {
            this.method = method;
            this.url = url;
            this.form = form;
        }

        public void getAsJSONArray(JSONArrayRequestListener listener) {
            execute(JSONArray::new, listener::onResponse, listener::onError);
        }

        public void getAsJSONObject(JSONObjectRequestListener listener) {
            execute(JSONObject::new, listener::onResponse, listener::onError);
        }

        private <T> void execute(Parser<T> parser, Consumer<T> onResponse, Consumer<ANError> onError) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    final T json = parser.parse(fetch());
                    main.post(() -> onResponse.accept(json));
                } catch (IOException | JSONException e) {
                    final ANError error = new ANError(method + " " + url + ": " + e.getMessage(), e);
                    main.post(() -> onError.accept(error));
                }
            });
        }

        private String fetch() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (form != null) {
                    byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                int status = connection.getResponseCode();
                if (status >= 400) {
                    // The response body and the status code are dropped here, and the error
                    // carries only the message "HTTP <status>". The library's ANError, by
                    // contrast, holds the status as its error code and the body as its error body.
                    throw new IOException("HTTP " + status);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    return body.toString(StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    private interface Parser<T> {
        T parse(String body) throws JSONException;
    }
}

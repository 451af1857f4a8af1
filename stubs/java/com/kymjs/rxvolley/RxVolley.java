package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for RxVolley: a form-encoded POST over java.net.HttpURLConnection, so the JVM's
 * http.proxyHost / http.proxyPort settings apply. The request runs on a background thread and
 * the callback is called on the main thread: onSuccess with the body of a 2xx answer, otherwise
 * onFailure with the status (or -1 when no answer came) and a message.
 */
public class RxVolley {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "RxVolley");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Only POST is defined here, while RxVolley's Method also names GET and the other HTTP
     * methods.
     */
    public interface Method {
        int POST = 1;
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).httpMethod(Method.POST).callback(callback).doTask();
    }

    public static class Builder {
        private int timeout = 5000;
        private String url;
        private HttpParams params;
        private HttpCallback callback;

        /**
         * Connect and read timeout in milliseconds.
         */
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        /**
         * POST is the only method served, and the one every request uses.
         */
        public Builder httpMethod(int httpMethod) {
            // The argument is ignored and every request goes out as POST, unlike RxVolley, which
            // sends the method chosen here.
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public void doTask() {
            final String url = this.url;
            final int timeout = this.timeout;
            final String body = params == null ? "" : params.getUrlParams();
            final HttpCallback callback = this.callback;
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                int code = -1;
                String result;
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    ok = code >= 200 && code < 300;
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    result = in == null ? conn.getResponseMessage() : read(in);
                    conn.disconnect();
                } catch (IOException e) {
                    result = e.toString();
                }
                final boolean success = ok;
                final int errorNo = code;
                final String text = result;
                if (callback == null) return;
                main.post(() -> {
                    if (success) callback.onSuccess(text);
                    else callback.onFailure(errorNo, text);
                });
            });
        }

        private static String read(InputStream in) throws IOException {
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        }
    }
}

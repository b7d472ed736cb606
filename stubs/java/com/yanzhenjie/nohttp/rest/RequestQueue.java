/* Stand-in for NoHttp 1.1.x (not served here): sends each request over HttpURLConnection on a worker
 * thread and answers its listener on the main thread. */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    private static final AtomicInteger PENDING = new AtomicInteger();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        PENDING.incrementAndGet();
        mainHandler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            Response<T> response;
            try {
                HttpURLConnection connection = open(request);
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String body = in == null ? "" : read(in);
                connection.disconnect();
                response = new Response<>(request, code, (T) body, null);
            } catch (IOException e) {
                response = new Response<>(request, -1, null, e);
            }
            Response<T> answer = response;
            mainHandler.post(() -> {
                if (request.isCanceled()) {
                    return;
                }
                if (answer.isSucceed()) {
                    listener.onSucceed(what, answer);
                } else {
                    listener.onFailed(what, answer);
                }
                listener.onFinish(what);
            });
            PENDING.decrementAndGet();
        });
    }

    /** Requests sent whose answer hasn't been handed to the main thread yet (for tests that wait on them). */
    public static int pendingCount() {
        return PENDING.get();
    }

    public void stop() {
        executor.shutdownNow();
    }

    private static HttpURLConnection open(Request<?> request) throws IOException {
        String params = request.encodedParams();
        boolean post = request.getRequestMethod() == RequestMethod.POST;
        String url = request.url();
        if (!post && !params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(request.getRequestMethod().name());
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

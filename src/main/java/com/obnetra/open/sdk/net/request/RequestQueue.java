/*
 * Runs open-platform GETs one at a time on a single background thread and delivers each outcome on
 * the main thread through the request's callback. Success needs HTTP 200 and a parse that does not
 * throw. Any other status, I/O error or parse exception becomes onFailure. It carries the status
 * code, or -1 when no status was read, plus the response message or the exception text.
 */
package com.obnetra.open.sdk.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request's HTTP GET off the main thread and answers its callback on the main thread.
 * The open platform's address is the system property obnetra.open.url.
 */
public class RequestQueue {
    public static final String BASE_URL_PROPERTY = "obnetra.open.url";
    private static final RequestQueue instance = new RequestQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RequestQueue getInstance() {
        return instance;
    }

    public <T> void add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String error;
                try {
                    // The base URL is read on every request, so a property set later, as the test
                    // does, takes effect. Without the property the URL has no scheme, so new URL
                    // throws and the failure carries code -1.
                    URL url = new URL(System.getProperty(BASE_URL_PROPERTY, "") + request.path + "?" + request.query);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        final T response = request.parse(read(connection.getInputStream()));
                        // Callbacks always run on the main looper, never on the worker thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                request.callback.onSuccess(response);
                            }
                        });
                        return;
                    }
                    error = connection.getResponseMessage();
                } catch (Exception e) {
                    error = e.toString();
                }
                // The posted Runnable can only capture effectively final locals, hence these
                // copies.
                final int errCode = code;
                final String backupInfo = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onFailure(errCode, backupInfo);
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 or 0, and decodes the body as UTF-8 whatever charset the
            // server declares.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

/*
 * post queues a task that opens an HttpURLConnection, sends the request's JSON as UTF-8 and reads
 * the reply into a Response. Any HTTP status, 500 included, goes to onResponse; only thrown
 * exceptions, such as timeouts or refused connections, go to onFailure.
 */
package cn.alletia.nga.shell.network;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts requests one after another on a single daemon thread. The callback runs on that thread.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";

    public interface Callback {
        void onResponse(Request request, Response response);

        void onFailure(Exception e);
    }

    /**
     * One worker thread per ApiClient, started with the first post; it is a daemon, so it never
     * keeps the JVM alive on exit.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ApiClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void post(final Request request, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute(request);
                } catch (Exception e) {
                    // The URL is logged with the exception, then the callback receives that same
                    // exception.
                    Log.w(TAG, "post failed: " + request.getUrl(), e);
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse(request, response);
            }
        });
    }

    private static Response execute(Request request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            // 10 s to connect and 10 s per read, so a stalled server fails this post rather than
            // holding up the posts queued behind it.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(request.getBody().toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // getInputStream throws for 4xx and 5xx, so an error reply's body is read from the
            // error stream, which may be null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            // \A matches only at the start of input, so next() returns the whole stream as one
            // token.
            String body = in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new Response(code, body);
        } finally {
            // disconnect runs on every path, after the body is read or when any step throws.
            conn.disconnect();
        }
    }
}

/*
 * A single shared instance holds the registered collectors and one ApiClient, so all requests
 * share one background thread and go out in the order they were made. request checks the URL,
 * builds the body from the collectors and the arguments, posts it, and wraps every HTTP reply
 * before passing it on.
 */
package cn.alletia.nga.shell.log.net;

import android.text.TextUtils;
import android.util.Log;

import cn.alletia.nga.shell.network.ApiClient;
import cn.alletia.nga.shell.network.Request;
import cn.alletia.nga.shell.network.Response;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Builds {"method", "sdkFlavor", "data", plus each collector's fields} and posts it to
 * EnvConfig.serverUrl. Collectors run on the caller's thread, in the order registered.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";

    public interface Collector {
        void collect(JSONObject request) throws Exception;
    }

    /**
     * Copy-on-write, so register may run while a request iterates; that request sees the list as
     * it stood when its loop began.
     */
    private final List<Collector> collectors = new CopyOnWriteArrayList<>();
    private final ApiClient client = new ApiClient();

    private static class Holder {
        /**
         * Created once, on the first getInstance call, by class initialization.
         */
        private static final RequestManager INSTANCE = new RequestManager();
    }

    public static RequestManager getInstance() {
        return Holder.INSTANCE;
    }

    private RequestManager() {
    }

    public void register(Collector collector) {
        collectors.add(collector);
    }

    public void request(String method, JSONObject data, final ApiClient.Callback callback) {
        if (TextUtils.isEmpty(EnvConfig.serverUrl)) {
            // With no URL, the failure is reported at once on the caller's thread, not on
            // ApiClient's thread.
            callback.onFailure(new IllegalStateException("no server url"));
            return;
        }
        JSONObject body = new JSONObject();
        for (Collector collector : collectors) {
            try {
                // A failing collector is logged and skipped; fields it put before throwing stay in
                // the body.
                collector.collect(body);
            } catch (Exception e) {
                Log.w(TAG, "collector failed", e);
            }
        }
        try {
            // Put after the collectors, so these three keys win over any collector field of the
            // same name.
            body.put("method", method);
            body.put("sdkFlavor", EnvConfig.sdkFlavor);
            body.put("data", data);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        client.post(new Request(EnvConfig.serverUrl, body), new ApiClient.Callback() {
            @Override
            public void onResponse(Request request, Response response) {
                // Every HTTP reply, 4xx and 5xx included, arrives as an ApiResponse, so callers
                // check isFailed themselves.
                callback.onResponse(request, new ApiResponse(response));
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}

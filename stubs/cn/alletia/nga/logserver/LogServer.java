// Replaces the ad SDK's log server, which cannot be had: a small stand-in for LogReporter.
package cn.alletia.nga.logserver;

import fi.iki.elonen.NanoHTTPD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accepts the JSON that RequestManager posts, keeps and prints every line of data.logs, and
 * answers status 50000012 with data.forbiddenActions set to the actions it was started with.
 * Binds to 127.0.0.1. Usage: LogServer port [forbiddenAction...]
 */
public class LogServer extends NanoHTTPD {
    private final List<String> lines = new ArrayList<>();
    private final String reply;
    private volatile JSONObject lastRequest;

    public LogServer(int port, String... forbiddenActions) throws Exception {
        super("127.0.0.1", port);
        JSONObject data = new JSONObject().put("forbiddenActions", new JSONArray(Arrays.asList(forbiddenActions)));
        reply = new JSONObject().put("status", new JSONObject().put("code", 50000012)).put("data", data).toString();
    }

    public static void main(String[] args) throws Exception {
        LogServer server = new LogServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("LogServer on http://127.0.0.1:" + server.getListeningPort() + "/");
    }

    /** Every line received so far, oldest first. */
    public synchronized List<String> lines() {
        return new ArrayList<>(lines);
    }

    /** The whole body of the last request, or null. */
    public JSONObject lastRequest() {
        return lastRequest;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            JSONObject request = new JSONObject(files.get("postData"));
            lastRequest = request;
            JSONArray logs = request.getJSONObject("data").getJSONArray("logs");
            for (int i = 0; i < logs.length(); i++) {
                synchronized (this) {
                    lines.add(logs.getString(i));
                }
                System.out.println(request.optString("method") + " " + logs.getString(i));
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", reply);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
    }
}

/*
 * Pairs a URL with the JSON object ApiClient sends as the POST body; the object is kept by
 * reference, so later edits to it are what gets sent.
 */
package cn.alletia.nga.shell.network;

import org.json.JSONObject;

/**
 * A JSON body to be posted to a URL.
 */
public class Request {
    private final String url;
    private final JSONObject body;

    public Request(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getBody() {
        return body;
    }
}

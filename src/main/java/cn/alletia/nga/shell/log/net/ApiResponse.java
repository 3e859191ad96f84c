/*
 * Wraps a plain Response, keeping its code and body, and parses the body once in the constructor
 * into a status code and a data object.
 */
package cn.alletia.nga.shell.log.net;

import cn.alletia.nga.shell.network.Response;

import org.json.JSONObject;

/**
 * A reply read as {"status":{"code":...},"data":{...}}. It has failed when the HTTP code is not
 * 200 or the body is not such an object.
 */
public class ApiResponse extends Response {
    private Status status;
    private JSONObject data;

    public static class Status {
        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public ApiResponse(Response response) {
        super(response.getHttpCode(), response.getBody());
        try {
            JSONObject json = new JSONObject(response.getBody());
            JSONObject statusJson = json.optJSONObject("status");
            if (statusJson != null) {
                status = new Status(statusJson.optInt("code"));
            }
            // data is null when there is no "data" object; it is still read when status is
            // missing.
            data = json.optJSONObject("data");
        } catch (Exception e) {
            // A body that isn't JSON leaves status null, so isFailed is true.
            status = null;
        }
    }

    public boolean isFailed() {
        // Only the presence of status counts: HTTP 200 with {"status":{"code":5}} is not failed,
        // and callers read getStatus().getCode() for the outcome.
        return getHttpCode() != 200 || status == null;
    }

    public Status getStatus() {
        return status;
    }

    public JSONObject getData() {
        return data;
    }
}

/*
 * Holds a reply's status code and body; ApiClient fills one for every status, and ApiResponse
 * extends it with parsed fields.
 */
package cn.alletia.nga.shell.network;

/**
 * The HTTP status code and body of a reply.
 */
public class Response {
    private final int httpCode;
    private final String body;

    public Response(int httpCode, String body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getBody() {
        return body;
    }
}

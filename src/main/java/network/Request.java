package network;

/** What an HTTP request got back: the status code and the body. */
public final class Request {
    public final int statusCode;
    public final String body;

    public Request(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}

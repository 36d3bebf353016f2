package app.agent.core;

/**
 * One recorded request event: its URL, HTTP status and error code.
 */
public class EventRecord {
    public String url;
    public int statusCode;
    public int errorCode;

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

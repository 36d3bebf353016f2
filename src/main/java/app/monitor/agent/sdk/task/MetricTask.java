package app.monitor.agent.sdk.task;

/**
 * A metric task keyed by URL in TaskDispatcher: its code, data and whether it was claimed.
 */
public class MetricTask {
    public int code;
    public String data;
    public boolean used;

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}

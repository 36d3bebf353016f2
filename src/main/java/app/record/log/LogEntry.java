package app.record.log;

/**
 * One log line that AgentManager.recordLog keeps for the agent.
 */
public class LogEntry {
    public final String sdkKey;
    public final String level;
    public final String message;
    public final String tag;

    public LogEntry(String sdkKey, String level, String message, String tag) {
        this.sdkKey = sdkKey;
        this.level = level;
        this.message = message;
        this.tag = tag;
    }
}

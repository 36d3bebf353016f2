/*
 * Keeps log entries in arrival order in a copy-on-write list, so readers can iterate while other
 * threads add.
 */
package app.record.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The agent's kept log entries.
 */
public class LogEntryStore {
    public final List<LogEntry> entries = new CopyOnWriteArrayList<>();

    public void add(LogEntry entry) {
        entries.add(entry);
    }
}

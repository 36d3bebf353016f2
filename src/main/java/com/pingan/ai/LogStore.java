/*
 * Lazily created, process-wide singleton that holds a context and one shared StringBuilder.
 */
package com.pingan.ai;

import android.content.Context;

/**
 * The detector's log store: one text buffer per process.
 */
public class LogStore {
    public static LogStore instance;
    public Context context;
    public final StringBuilder buffer = new StringBuilder();

    /**
     * Synchronized so that two first callers cannot create two instances. The context stays null
     * until init is called separately.
     */
    public static synchronized LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public StringBuilder getBuffer() {
        return buffer;
    }
}

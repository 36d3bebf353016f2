/*
 * A node of a call tree. Each trace gets a random UUID when it is created and collects its child
 * traces in a plain ArrayList with no locking.
 */
package com.apm.agent.sdk.tracing;

import app.log.Bootstrap;
import app.monitor.agent.sdk.log.AgentLogger;
import com.apm.agent.sdk.exception.TraceException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One traced method: its name, offsets in milliseconds and its children.
 */
public class Trace {
    public static final AgentLogger logger = Bootstrap.getLogger();
    public final UUID id = UUID.randomUUID();
    public String name;
    public long startOffset;
    public long duration;
    public boolean completed;
    public final List<Trace> children = new ArrayList<>();

    public void addChild(Trace child) {
        children.add(child);
    }

    /**
     * Only sets completed. Callers still have to handle TraceException because the signature
     * declares it.
     */
    public void complete() throws TraceException {
        completed = true;
    }
}

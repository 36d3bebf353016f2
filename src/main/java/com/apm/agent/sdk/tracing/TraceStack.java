package com.apm.agent.sdk.tracing;

import java.util.ArrayDeque;

/**
 * The open traces of one thread, innermost on top; peek() gives null when empty.
 */
public class TraceStack<T> extends ArrayDeque<T> {
}

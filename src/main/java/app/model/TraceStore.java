package app.model;

/**
 * Store of the agent's collected traces.
 */
public class TraceStore {
}

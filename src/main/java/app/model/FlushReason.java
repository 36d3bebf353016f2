package app.model;

/**
 * Why the agent flushes what it collected.
 */
public enum FlushReason {
}

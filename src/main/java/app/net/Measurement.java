package app.net;

/**
 * Something the agent measured, kept by the collectors in app.net.collect.
 */
public interface Measurement {
}

package app.net;

/**
 * Base of the agent's measurements.
 */
public class BaseMeasurement implements Measurement {
}

package app.net;

/**
 * What a collector holds.
 */
public enum MeasurementType {
    Network,
    HttpError
}

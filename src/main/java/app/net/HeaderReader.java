package app.net;

/**
 * Reads one header of a request.
 */
public interface HeaderReader {
    String read(String key);
}

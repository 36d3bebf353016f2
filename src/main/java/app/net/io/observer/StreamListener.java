/*
 * Callbacks for a watched stream's normal finish or its failure.
 */
package app.net.io.observer;

public interface StreamListener {
    void onFinish(final StreamEvent evt);
    void onError(final StreamEvent evt);
}

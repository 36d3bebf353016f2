/*
 * Immutable event for a watched stream that holds the source, the bytes written when it fired and
 * the exception, which is null for a normal finish.
 */
package app.net.io.observer;

import java.util.EventObject;

public final class StreamEvent extends EventObject {
    public final long bytesWritten;
    public final Exception error;

    public StreamEvent(final Object source, final long bytes) {
        this(source, bytes, null);
    }

    public StreamEvent(final Object source, final long bytes, final Exception error) {
        super(source);
        this.bytesWritten = bytes;
        this.error = error;
    }

    public long getBytesWritten() {
        return this.bytesWritten;
    }

    public Exception getError() {
        return this.error;
    }
}

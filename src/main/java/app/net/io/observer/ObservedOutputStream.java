/*
 * Wraps an OutputStream, forwards each call to it and counts bytes only after a write returns
 * normally. Listeners registered through addListener hear one event: a finish after the inner
 * close succeeds, or an error that carries the first IOException, which is then rethrown to the
 * caller. Both events carry the byte count at that moment.
 */
package app.net.io.observer;

import java.io.IOException;
import java.io.OutputStream;

public final class ObservedOutputStream extends OutputStream {
   public final OutputStream out;
    public long bytesWritten = 0;
    public final EventDispatcher dispatcher = new EventDispatcher();

	public ObservedOutputStream(OutputStream out) {
      this.out = out;
    }
	public void addListener(final StreamListener listener) {
      dispatcher.addListener(listener);
    }


    public final void reportError(final Exception e) {
      // This check is only a shortcut; the tryClose inside notifyError still ensures a single
      // event is sent.
      if (dispatcher.isClosed()) return;
      dispatcher.notifyError(new StreamEvent(this,bytesWritten,e));
    }
 
    public final void reportClose() {
	 if (dispatcher.isClosed()) return;
      dispatcher.notifyFinish(new StreamEvent(this,bytesWritten));
    }


    public void close() throws IOException {
        try {
            out.close();
            // Runs only if out.close returned; a failing close is reported as an error instead.
            reportClose();
        } catch (IOException e) {
          reportError(e);
            throw e;
        }
    }

    public void flush() throws IOException {
        try {
            out.flush();
        } catch (IOException e) {
          reportError(e);
            throw e;
        }
    }

    public void write(int i) throws IOException {
        try {
            out.write(i);
            bytesWritten += 1;
        } catch (IOException e) {
           reportError(e);
            throw e;
        }
    }


    public void write(byte[] b) throws IOException {
        try {
            out.write(b);
            bytesWritten += b.length;
        } catch (IOException e) {
          reportError(e);
            throw e;
        }
    }


    public void write(byte[] b, int offset, int len) throws IOException {
        try {
            out.write(b, offset, len);
            // Adds len, not b.length, so write(b, 2, 3) on a 10-byte array adds 3.
            bytesWritten += len;
        } catch (IOException e) {
          reportError(e);
            throw e;
        }
    }
}

/*
 * Tells registered listeners, once only, that a stream finished or failed. The first notifyFinish
 * or notifyError call wins tryClose, which flips closed under the dispatcher's lock, and later
 * calls return at once. The winner copies and empties the listener list under the list's lock,
 * then calls the listeners outside both locks.
 */
package app.net.io.observer;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    public boolean closed ;
    public ArrayList<StreamListener> listeners ;

    public EventDispatcher() {
    	this.closed = false;
        this.listeners = new ArrayList<StreamListener>();
    }

	public void notifyFinish(final StreamEvent evt) {
	  if (this.tryClose()) return;
        List<StreamListener> copy = this.drainListeners();
        for (final StreamListener l : copy) {
            l.onFinish(evt);
        }
    }

    public void addListener(final StreamListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
	
    public boolean isClosed(){
    	synchronized (this) {
    		return this.closed;
		}
    }

	public void notifyError(final StreamEvent evt) {
	  if (this.tryClose()) return;
        List<StreamListener> copy = this.drainListeners();
        for (final StreamListener l : copy) {
            l.onError(evt);
        }
    }
    
    /**
     * Returns the state from before the call, so only the first caller sees false; isClosed
     * re-enters the same lock.
     */
    public final boolean tryClose(){
    	synchronized (this) {
        	boolean ret=this.isClosed();
	        if (!ret){
	        	this.closed=true;
	        }
	        return ret;
		}
    	
    }
    public final List<StreamListener> drainListeners() {
        synchronized(this.listeners) {
            final ArrayList<StreamListener> ret = new ArrayList<StreamListener>(this.listeners);
            this.listeners.clear();
            return ret;
        }
    }
    
}

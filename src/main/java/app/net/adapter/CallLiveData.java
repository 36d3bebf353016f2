/*
 * Bridges a Retrofit call to LiveData: CallCallback posts the single BaseEntity outcome back into
 * this object, and losing the last active observer cancels the HTTP request.
 */
package app.net.adapter;

import androidx.lifecycle.MutableLiveData;

import com.weltevex.ncsi.modal.BaseEntity;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

/**
 * Enqueues the call once when first becoming active and cancels it when inactive.
 */
public class CallLiveData extends MutableLiveData<BaseEntity> {
    public final Call call;
    public AtomicBoolean started = new AtomicBoolean(false);

    public CallLiveData(LiveDataCallAdapter adapter, Call call) {
        this.call = call;
    }

    @Override
    public void onActive() {
        super.onActive();
        // started stays true after a cancel, so becoming active again does not enqueue the call a
        // second time.
        if (started.compareAndSet(false, true)) {
            call.enqueue(new CallCallback(this));
        }
    }

    @Override
    public void onInactive() {
        super.onInactive();
        if (!call.isCanceled()) {
            call.cancel();
        }
    }
}

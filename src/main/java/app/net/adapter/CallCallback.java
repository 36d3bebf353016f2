/*
 * Turns the outcome of a Retrofit call into a single BaseEntity posted to its CallLiveData, so
 * observers get a value on both success and failure.
 */
package app.net.adapter;

import com.weltevex.ncsi.modal.BaseEntity;

import app.config.DebugLog;
import app.net.handler.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CallCallback implements Callback {
    public final CallLiveData liveData;
    public BaseEntity result;

    public CallCallback(CallLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        DebugLog.logDebug("TAG", t.toString());
        // Retrofit also reports a cancelled call through onFailure. The error entity gets an empty
        // JSON object body and a head built by ErrorHandler.
        result = new BaseEntity<>();
        result.body = "{}";
        result.head = ErrorHandler.toErrorHead(t);
        liveData.postValue(result);
    }

    @Override
    public void onResponse(Call call, Response response) {
        DebugLog.logDebug("TAG", response.toString());
        if (response.isSuccessful()) {
            // The entity comes from the response converter; a successful response with no body
            // posts null.
            result = (BaseEntity) response.body();
        } else {
            result = new BaseEntity<>();
            result.body = "{}";
            result.head = ErrorHandler.toErrorHead(new HttpException(response));
        }
        // postValue hands the value to the main thread, so this callback may run on any thread.
        liveData.postValue(result);
    }
}

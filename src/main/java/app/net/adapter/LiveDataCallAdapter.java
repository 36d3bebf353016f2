/*
 * Retrofit adapter that wraps each call in a new CallLiveData. responseType reports the BaseEntity
 * type chosen by the factory, which Retrofit uses to pick the response converter.
 */
package app.net.adapter;

import androidx.lifecycle.LiveData;

import com.weltevex.ncsi.modal.BaseEntity;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<BaseEntity>> {

    public Type type;

    public LiveDataCallAdapter(Type type) {
        this.type = type;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public LiveData<BaseEntity> adapt(Call<R> call) {
        return new CallLiveData(this, call);
    }
}

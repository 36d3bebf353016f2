/*
 * Lets Retrofit service methods return LiveData<BaseEntity<...>> by supplying a
 * LiveDataCallAdapter for that return type and rejecting other LiveData payloads.
 */
package app.net.factory;

import androidx.lifecycle.LiveData;

import com.weltevex.ncsi.modal.BaseEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.net.adapter.LiveDataCallAdapter;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit
            retrofit) {
        Class<?> rawType = getRawType(type);
        if (rawType != LiveData.class) {
            // Returning null tells Retrofit to try the next registered adapter factory, so other
            // return types such as Call are left to it.
            return null;
        }
        // Example: for LiveData<BaseEntity<User>> the first type argument is BaseEntity<User>,
        // which passes both checks. A raw LiveData<BaseEntity> fails the parameterized check.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) type);
        Class<?> rawObservableType = getRawType(observableType);
        if (rawObservableType != BaseEntity.class) {
            throw new IllegalArgumentException("type must be BaseEntity");
        }
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        return new LiveDataCallAdapter(observableType);
    }

}

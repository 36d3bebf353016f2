/*
 * Retrofit converter factory that sends every request body as JSON and builds response converters
 * that carry the endpoint label given at creation.
 */
package app.net.handler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
    public ApiEndpoint label;

    public static JsonConverterFactory create(ApiEndpoint label) {
        return new JsonConverterFactory(label);
    }

    public JsonConverterFactory(ApiEndpoint label) {
        this.label = label;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // No type or annotation is inspected, so every body value of services using this factory
        // is written as JSON.
        return new JsonRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[]
            annotations, Retrofit retrofit) {
        // The label is passed on only for the debug log line of each decrypted response.
        return new JsonResponseBodyConverter<>(type, label);
    }
}

/*
 * Serialises a request value to UTF-8 JSON in memory with a fastjson JSONWriter and wraps the
 * bytes as an OkHttp request body.
 */
package app.net.handler;

import com.alibaba.fastjson.JSONWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * The declared charset matches the UTF_8 writer below, so the header and the bytes agree.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public RequestBody convert(T value)
            throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        // OutputStreamWriter keeps encoded characters in its own buffer until it is flushed, which
        // is why the close below is needed.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JSONWriter jsonWriter = new JSONWriter(writer);

        jsonWriter.writeObject(value);

        // The writer is closed before buffer.readByteString() is read, so the body is taken only
        // after all writing.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}

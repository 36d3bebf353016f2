package app.net.handler;

import app.config.DebugLog;
import app.config.RsaUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public ApiEndpoint label;
    public Type type;

    public JsonResponseBodyConverter(Type type, ApiEndpoint label) {
        this.label = label;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The whole body is read at once. The charset defaults to UTF-8 when the response declares
        // none.
        String response = value.string();
        MediaType contentType = value.contentType();
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");

        d.a.a.e_2 paramMap = d.a.a.a.b(response);
        String body = paramMap.b("body", String.class);

        // Only the "body" field arrives encrypted. Its decrypted form replaces it before the whole
        // envelope is read as type.
        String decryptedbody = RsaUtils.decryptByPrivateKey(body);
        paramMap.put("body", d.a.a.a.a(decryptedbody));
        DebugLog.logDebug("TAG", "解密后-" + label.name() + "--ResponeseParams: \n" + paramMap.a());

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(paramMap.a().getBytes());
        InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream, charset);

        Object endEntity = null;
        d.a.a.i_2 jsonReader = new d.a.a.i_2(inputStreamReader);
        // Only the read into type is guarded; errors from parsing the envelope or decrypting above
        // are not caught here.
        try {
            endEntity = jsonReader.a(type);
            int nextTokenType = jsonReader.b();
            // 20 marks the end of the document
            if (nextTokenType != 20) {
                throw new d.a.a.d_2("JSON document was not fully consumed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            endEntity = jsonReader.toString();
        } finally {
            // Closes the response body whether or not reading succeeded.
            value.close();
        }
        return (T) endEntity;
    }
}

/*
 * Decodes responses whose envelope carries an encrypted string in its body field. The body is
 * passed through RsaUtils, parsed back into JSON and put back into the envelope, and the whole
 * envelope is then bound to the target type with fastjson. The rewritten envelope is logged under
 * the endpoint label.
 */
package app.net.handler;

import app.config.DebugLog;
import app.config.RsaUtils;

import com.alibaba.fastjson.parser.JSONToken;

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
        // string() reads and decodes the whole response body at once.
        String response = value.string();
        MediaType contentType = value.contentType();
        // Falls back to UTF-8 when there is no content type or the content type names no charset.
        // It is used only to round-trip the rewritten envelope below.
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");

        com.alibaba.fastjson.JSONObject envelope = com.alibaba.fastjson.JSON.parseObject(response);
        String body = envelope.getObject("body", String.class);

        String decryptedbody = RsaUtils.decryptByPrivateKey(body);
        // Example: {"head":{...},"body":"<ciphertext>"} becomes {"head":{...},"body":{...}}, so
        // type can bind body as an object rather than a string.
        envelope.put("body", com.alibaba.fastjson.JSON.parse(decryptedbody));
        DebugLog.logDebug("TAG", "解密后-" + label.name() + "--ResponeseParams: \n" + envelope.toJSONString());

        // Encoding and decoding with the same charset returns the same text. The stream exists
        // only because JSONReader reads from a Reader.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(envelope.toJSONString().getBytes(charset));
        InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream, charset);

        Object endEntity = null;
        com.alibaba.fastjson.JSONReader jsonReader = new com.alibaba.fastjson.JSONReader(inputStreamReader);
        // A failed read into type is rethrown, so the call fails with the parse error; errors from
        // parsing the envelope or decrypting above are not caught here.
        try {
            endEntity = jsonReader.readObject(type);
            // Any token left after the first value, such as a second object, makes the conversion
            // fail instead of being ignored.
            int nextTokenType = jsonReader.peek();
            if (nextTokenType != JSONToken.EOF) {
                throw new com.alibaba.fastjson.JSONException("JSON document was not fully consumed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            value.close();
        }
        return (T) endEntity;
    }
}

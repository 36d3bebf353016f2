/*
 * Records every request the app sends and passes it on unchanged to the server at another port.
 * Each request body is JSON with a head and an encrypted body; the handler keeps the head and the
 * body decrypted by ServerKeys.decrypt, then forwards the original bytes and relays the reply's
 * status and bytes. count and lastBody read the kept list on the test thread while the server's
 * handler adds to it, which is why the list is a CopyOnWriteArrayList.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: listens where the app sends its requests, keeps each request's head and decrypted
 * body, and passes the request on to the stand-in server at another port, returning its reply.
 */
public class RequestRecorder {
    /** One entry per request: {"head": its head, "body": its decrypted body}. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public static RequestRecorder start(int port, final int target) throws IOException {
        final RequestRecorder recorder = new RequestRecorder();
        recorder.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        recorder.http.createContext("/", exchange -> {
            try {
                // The raw bytes are kept so the forwarded request is byte for byte what the app
                // sent.
                byte[] in = readAll(exchange.getRequestBody());
                JSONObject payload = JSON.parseObject(new String(in, StandardCharsets.UTF_8));
                JSONObject request = new JSONObject();
                request.put("head", payload.getJSONObject("head"));
                request.put("body", JSON.parseObject(ServerKeys.decrypt(payload.getString("body"))));
                // Added before forwarding, so a request still counts when the target then fails;
                // one that cannot be parsed or decrypted is never added.
                recorder.requests.add(request);
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + target + exchange.getRequestURI()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(in);
                }
                int code = connection.getResponseCode();
                // Replies of 400 and above are read from the error stream so their body is relayed
                // too; readAll gives an empty array when that stream is null.
                byte[] reply = readAll(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(code, reply.length);
                exchange.getResponseBody().write(reply);
            } catch (Exception e) {
                // Any failure is answered with status 500 and no body, since -1 means no response
                // body.
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        recorder.http.start();
        return recorder;
    }

    /** The decrypted body of the last request whose head carries this trade code, or null. */
    public JSONObject lastBody(String trade) {
        // Scans from the newest entry back, so the first match is the most recent request.
        for (int i = requests.size() - 1; i >= 0; i--) {
            JSONObject request = requests.get(i);
            if (trade.equals(request.getJSONObject("head").getString("trade"))) return request.getJSONObject("body");
        }
        return null;
    }

    public int count(String trade) {
        int n = 0;
        for (JSONObject request : requests) if (trade.equals(request.getJSONObject("head").getString("trade"))) n++;
        return n;
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still running.
        http.stop(0);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends on a null stream, or when read returns -1 at the end or 0.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

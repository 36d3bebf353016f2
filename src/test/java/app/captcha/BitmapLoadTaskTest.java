/*
 * Tests BitmapLoadTask against an HTTP server on a free local port. The server serves one known
 * PNG at /captcha.png and nothing else. Each test waits for the background fetch, then idles the
 * main looper so the listener call is delivered, and checks the one result.
 */
package app.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * BitmapLoadTask fetches a picture over HTTP off the main thread and hands the decoded bitmap, or
 * null for a failed request, to its listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoadTaskTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // A 6x4 image is written as PNG, so the decoded bitmap's size is known in advance.
        BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port; the tests read it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served; any other path, such as /none.png, gets the server's 404.
        server.createContext("/captcha.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The exact length is sent, so the client reads the whole PNG.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    private Bitmap load(String path) throws Exception {
        final List<Bitmap> results = new ArrayList<>();
        // The listener just records each bitmap it gets, including null.
        BitmapLoadTask task = new BitmapLoadTask(results::add);
        task.execute("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // Blocks until the background part finishes, but the listener runs only once the main
        // looper runs.
        task.get();
        // Idling the main looper delivers the result posted by the task.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery per load, for success and failure alike.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void loadsBitmap() throws Exception {
        Bitmap bitmap = load("/captcha.png");
        assertNotNull(bitmap);
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
    }

    @Test
    public void missingPictureGivesNull() throws Exception {
        // A 404 reply gives the listener null rather than an exception.
        assertNull(load("/none.png"));
    }
}

/*
 * Downloads an image over HTTP on a background thread and hands the decoded Bitmap to a listener
 * on the UI thread. doInBackground fetches the first URL argument with GET and decodes the body
 * only on a 200 response. onPostExecute then passes the result to the listener given at
 * construction. The result is null after any other status, a malformed URL, an I/O error or a body
 * BitmapFactory cannot decode.
 */
package app.captcha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步加载图片，不阻塞主UI线程
 */
public class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap>{

    public interface OnBitmapLoadedListener{
        public void onBitmapLoaded(Bitmap result);
    }

    private OnBitmapLoadedListener listener;

    public BitmapLoadTask(OnBitmapLoadedListener listener){
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        HttpURLConnection con = null;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            // Only params[0] is read; any further arguments are ignored.
            URL url = new URL(params[0]);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            int code = con.getResponseCode();
            // Any other status leaves bitmap null, so the listener receives null rather than an
            // error.
            if (code == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // The stream is closed before the connection is disconnected. A failure here is only
            // logged, and a bitmap already decoded is still returned.
            try {
                if (is != null){
                    is.close();
                }
                if (con != null){
                    con.disconnect();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Runs on the UI thread, so the listener may update views directly.
        listener.onBitmapLoaded(result);
    }
}

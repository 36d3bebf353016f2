/*
 * Turns request failures into a Head with a numeric code and a user message, and routes errors to
 * an ApiCallback with a toast as fallback. toErrorHead classifies a Throwable by type. handleError
 * lets the callback's onError claim an error first and shows a toast only when it returns false.
 */
package app.net.handler;

import android.content.Context;
import android.net.ParseException;
import android.widget.Toast;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.Head;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 错误处理类
 */


public class ErrorHandler {


    /**
     * Checks run in this order. An HttpException keeps its status, so 404 becomes code "404". JSON
     * or parse errors give 11, ConnectException 13, SSLException 15, both timeouts and
     * UnknownHostException networkTimeoutCode (8), and anything else, including null,
     * unknownErrorCode (9).
     */
    public static Head toErrorHead(Throwable throwable) {
        if (throwable instanceof HttpException) {     //   HTTP错误
            HttpException httpException = (HttpException) throwable;
            Head head = new Head((httpException.code() + ""));
            head.message = "系统调试中";
            return head;
        } else if (throwable instanceof JSONException || throwable instanceof ParseException) {

            Head head = new Head(11 + "");
            head.message = "系统调试中";   //    均视为解析错误
            return head;
        } else if (throwable instanceof ConnectException) {

            Head head = new Head(13 + "");
            head.message = "当前网络不可用";   //    均视为网络错误
            return head;
        } else if (throwable instanceof SSLException) {
            Head head = new Head(15 + "");
            head.message = "系统调试中";
            return head;
        } else if (throwable instanceof ConnectTimeoutException) {
            Head head = new Head(ErrorCodes.networkTimeoutCode + "");
            head.message = "系统调试中";   //    均视为网络错误
            return head;
        } else if (throwable instanceof SocketTimeoutException) {
            Head head = new Head(ErrorCodes.networkTimeoutCode + "");
            head.message = "系统调试中";   //    均视为网络错误
            return head;
        } else if (throwable instanceof UnknownHostException) {
            Head head = new Head(ErrorCodes.networkTimeoutCode + "");
            head.message = "系统调试中";   //    均视为网络错误
            return head;
        } else {
            Head head = new Head(ErrorCodes.unknownErrorCode + "");
            head.message = "系统调试中";   //    未知错误
            return head;
        }


    }


    /**
     * callback must not be null, since onError is called first; a true result ends handling
     * without a toast. With a null context nothing is shown. errorType 10 and 11 pick fixed string
     * resources; any other value shows errorMessage as given.
     */
    public static void handleError(Context context, ApiEndpoint api, ApiCallback callback, int errorType, String errorMessage) {
        if (callback.onError(api, errorType, errorMessage))
            return;


        switch (errorType) {
            case 10:
                if (context != null)
                    Toast.makeText(context, R.string.app_api_error_timeout, Toast.LENGTH_SHORT).show();
                break;
            case 11:
                if (context != null)
                    Toast.makeText(context, R.string.app_api_error_403, Toast.LENGTH_SHORT).show();
                break;
            default:
                if (context != null)
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Public and non-final, so these codes can be changed at runtime; toErrorHead reads them on
     * each call.
     */
    public static class ErrorCodes {
        public static int networkTimeoutCode = 8;    //  网络超时

        //    未知错误
        public static int unknownErrorCode = 9;
    }
}

package hc.mhis.paic.com.essclibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the e-social-security-card SDK (the SDK and the remote service whose web pages it
 * opens cannot be had). startSdk takes the place of the user finishing the page: it answers on the
 * main thread with the actionType that the page (the address before "?") stands for: the index
 * 001 (card issued), password check 009, face check 011, treatment check 014; other pages answer
 * an empty actionType.
 */
public class EsscSDK {
    private static final EsscSDK INSTANCE = new EsscSDK();
    /** The address of the page open now, null when none is. */
    public String openUrl;

    public static EsscSDK getInstance() {
        return INSTANCE;
    }

    public void startSdk(Context context, String url, final ESSCCallBack callBack) {
        openUrl = url;
        Map<String, String> actionTypes = new HashMap<>();
        actionTypes.put(Biap.getInstance().getMainUrl(), "001");
        actionTypes.put(Biap.getInstance().getPwdValidate(), "009");
        actionTypes.put(Biap.getInstance().getFaceValidate(), "011");
        actionTypes.put(Biap.getInstance().getTreamentValidate(), "014");
        String actionType = actionTypes.get(url.split("\\?")[0]);
        final String result = "{\"actionType\":\"" + (actionType == null ? "" : actionType) + "\"}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onESSCResult(result);
            }
        });
    }

    public void closeSDK() {
        openUrl = null;
    }
}

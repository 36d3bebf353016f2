/*
 * Opens one ESSC SDK page, chosen by an api type, and passes its result on. The constructor stores
 * the context, query string, type and listener. launch picks the Biap base URL for the type, adds
 * "?" and the query, and gives itself to the SDK as the callback. onESSCResult logs the raw result
 * and stores the current time in AppConfig.lastCheckTime when the JSON actionType is 001, 002 or
 * 005. It then sends the type and the raw result to the listener.
 */
package app.essc;

import android.content.Context;

import app.config.AppConfig;
import app.config.DebugLog;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import org.json.JSONObject;

public class EsscLauncher implements ESSCCallBack {

    public EsscApi apiType;
    public EsscResultListener callback;
    public Context context;
    public String query;

    public EsscLauncher(Context context, String query, EsscApi api, EsscResultListener callBack) {
        this.apiType = api;
        this.callback = callBack;
        this.context = context;
        this.query = query;
    }

    @Override
    public void onESSCResult(String result) {
        DebugLog.logDebug("TAG", result);
        try {
            // optString returns an empty string when actionType is missing, so no case matches and
            // value stays -1.
            String actionType = new JSONObject(result).optString("actionType");
            int value = -1;
            switch (actionType) {
                case "001":	value = 0; break;
                case "002": value = 1; break;
                case "005": value = 2; break;
            }

            // 操作类型为 001、002、005 时记录当前时间
            if (value == 0 || value == 1 || value == 2) {
                AppConfig.lastCheckTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // A result that is not JSON is only printed here, and the listener below is still
            // called with the raw string.
            e.printStackTrace();
        }
        // With no listener, the result is only logged.
        if (this.callback != null) {
            this.callback.onApiResult(this.apiType, result);
        }

    }

    public void launch() {
        // apiType must not be null, because a switch on a null enum throws NullPointerException.
        switch (this.apiType) {
            case ESSC_API_INDEX_URL:
                // The query is added after "?" exactly as given.
                EsscSDK.getInstance().startSdk(this.context, Biap.getInstance().getMainUrl() + "?" + this.query, this);
                return;
            case ESSC_API_IMPOWER_LOGIN:
                EsscSDK.getInstance().startSdk(this.context, Biap.getInstance().getImpowerLogin() + "?" + this.query, this);
                return;
            case ESSC_API_QR_CODE:
                EsscSDK.getInstance().startSdk(this.context, Biap.getInstance().getQrCode() + "?" + this.query, this);
                return;
            case ESSC_API_FACE_VALIDATE:
                EsscSDK.getInstance().startSdk(this.context, Biap.getInstance().getFaceValidate() + "?" + this.query, this);
                return;
            case ESSC_API_LOGOUT_VALIDATE_PWD:
                EsscSDK.getInstance().startSdk(this.context, Biap.getInstance().getPwdValidate() + "?" + this.query, this);
                return;
            case ESSC_API_WORKER_VALIDATE:
                EsscSDK.getInstance().startSdk(this.context, Biap.getInstance().getWorkerValidate() + "?" + this.query, this);
                return;
            case ESSC_API_TREAMENT_VALIDATE:
                EsscSDK.getInstance().startSdk(this.context, Biap.getInstance().getTreamentValidate() + "?" + this.query, this);
                return;
            // Any other type starts nothing, so onESSCResult is never called for it.
            default:
                return;
        }
    }
}

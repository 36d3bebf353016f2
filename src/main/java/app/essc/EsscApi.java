/*
 * Names the SDK operations a caller can request. Each constant creates a launcher that holds the
 * constant, a context, a query and a listener. The launcher's launch starts the SDK for seven
 * constants and returns without doing anything for the rest.
 */
package app.essc;

import android.content.Context;

public enum EsscApi {
    ESSC_API_INDEX_URL,
    ESSC_API_LOGIN_URL,
    ESSC_API_SET_PWD,
    ESSC_API_CHECK_CARD,
    ESSC_API_LOGOUT_VALIDATE_PWD,
    ESSC_API_VALIDATE_OPT,
    ESSC_API_CHANGE_PWD,
    ESSC_API_RESET_OPT,
    ESSC_API_QR,
    ESSC_API_QR_CODE,
    ESSC_API_FACE_VALIDATE,
    ESSC_API_TREAMENT_VALIDATE,
    ESSC_API_REAL_PERSON,
    ESSC_API_IMPOWER_LOGIN,
    ESSC_API_OWN_CARD,
    ESSC_API_PAY_CODE,
    ESSC_API_WORKER_VALIDATE;


    private EsscApi() {
    }

    /**
     * The constant becomes the launcher's apiType, and launch handles only some constants.
     */
    public EsscLauncher createLauncher(Context context, String query, EsscResultListener callback) {
        // Each call builds a new launcher, and nothing starts until its launch is called.
        return new EsscLauncher(context, query, this, callback);
    }
}

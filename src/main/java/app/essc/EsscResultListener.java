/*
 * Receives the api type and the raw SDK result string from EsscLauncher.
 */
package app.essc;

public interface EsscResultListener {
    void onApiResult(EsscApi api, String result);
}

package essclib.pingan.ai.request.biap;

import app.config.AppConfig;

/**
 * Stand-in for the e-social-security-card SDK's page addresses (the SDK and the remote service
 * whose web pages it opens cannot be had). Each page is an address under the configured server;
 * EsscSDK answers for the page it is started on.
 */
public class Biap {
    private static final Biap INSTANCE = new Biap();

    public static Biap getInstance() {
        return INSTANCE;
    }

    private String page(String name) {
        return (AppConfig.useTestServer ? AppConfig.testBaseUrl : AppConfig.baseUrl) + "essc/" + name;
    }

    public String getMainUrl() {
        return page("index");
    }

    public String getImpowerLogin() {
        return page("impowerLogin");
    }

    public String getQrCode() {
        return page("qrCode");
    }

    public String getFaceValidate() {
        return page("faceValidate");
    }

    public String getPwdValidate() {
        return page("pwdValidate");
    }

    public String getWorkerValidate() {
        return page("workerValidate");
    }

    public String getTreamentValidate() {
        return page("treamentValidate");
    }
}

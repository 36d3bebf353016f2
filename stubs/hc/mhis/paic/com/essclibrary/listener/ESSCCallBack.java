package hc.mhis.paic.com.essclibrary.listener;

/**
 * Stand-in for the e-social-security-card SDK's result listener (the SDK cannot be had). The
 * result is a JSON text whose "actionType" names what the user did on the SDK's page.
 */
public interface ESSCCallBack {
    void onESSCResult(String result);
}

/*
 * Turns connectivity broadcasts into an app-update check, and shows an update prompt based on the
 * reply. onReceive skips the welcome and guide screens. If a network is present, it then posts
 * channel, version and os to the update endpoint, with this object as the callback. onSuccess
 * reads the reply and uses isupdate, isbx and the static AppConfig.updateDialogShown flag to
 * decide whether to prompt. It then builds an UpdateDialog whose confirm button opens the download
 * address. One shared instance comes from getInstance, and every qualifying broadcast sends a
 * fresh request.
 */
package com.weltevex.ncsi.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.weltevex.ncsi.NCApplication;
import com.weltevex.ncsi.activity.WelcomeActivity;
import com.weltevex.ncsi.activity.kt.GuidePageActivity;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResCheckUpdataBody;

import app.net.handler.ApiEndpoint;
import app.net.handler.ApiCallback;
import app.config.AppUtils;
import app.config.AppConfig;
import app.ui.dialog.UpdateDialog;
import app.tracking.ClickTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络监听
 */
public class NetworkChangeReceiver extends BroadcastReceiver implements ApiCallback {
    /**
     * Set to the foreground activity on each broadcast; the dialog code calls
     * NCApplication.getCurrentActivity() again rather than reading this field.
     */
    public Activity activity;
    public static volatile NetworkChangeReceiver instance;
    public ResCheckUpdataBody updateBody;
    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * creating two instances. Declaring instance volatile makes the fully built object visible to
     * other threads.
     */
    public static NetworkChangeReceiver getInstance() {

        if (instance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (instance == null) {
                    instance = new NetworkChangeReceiver();
                }
            }
        }
        return instance;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        activity = NCApplication.getCurrentActivity();
        if (activity instanceof WelcomeActivity || activity instanceof GuidePageActivity) {//欢迎页不加载数据监听
            return;
        }
        // From API 21 a non-empty getAllNetworks() array is enough to send the check; whether any
        // listed network is connected is not tested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21以上
            Network[] networks = null;
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取连接管理器
            networks = connectMgr.getAllNetworks();
            if (null == networks || networks.length <= 0) {
                return;
            }
            final Map<String, Object> map = new HashMap<>();
            if (!map.isEmpty()) {
                map.clear();
            }
            map.put("channelid", "all");
            map.put("version", AppUtils.getAppVersionName(context));
            map.put("os", "android");
            // Passing this routes the reply to onSuccess or onError; channelid is always all and
            // version is the installed version name.
            ApiEndpoint.API_CHECK_UPDATA.requestWithTrade(map, "", null, this).observe();
        } else {
            // Before API 21 the mobile and wifi infos are checked separately; every connected
            // combination sends the same request as the branch above, and no connection sends
            // nothing.
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取连接管理器
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
                //无网络连接
            } else if ((mobNetInfo == null || !mobNetInfo.isConnected()) && wifiNetInfo.isConnected()) {
                //wifi网络连接
                final Map<String, Object> map = new HashMap<>();
                if (!map.isEmpty()) {
                    map.clear();
                }
                map.put("channelid", "all");
                map.put("version", AppUtils.getAppVersionName(context));
                map.put("os", "android");
                ApiEndpoint.API_CHECK_UPDATA.requestWithTrade(map, "", null, this).observe();
            } else if (mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                //移动网络连接
                final Map<String, Object> map = new HashMap<>();
                if (!map.isEmpty()) {
                    map.clear();
                }
                map.put("channelid", "all");
                map.put("version", AppUtils.getAppVersionName(context));
                map.put("os", "android");
                ApiEndpoint.API_CHECK_UPDATA.requestWithTrade(map, "", null, this).observe();
            } else if (mobNetInfo.isConnected() && wifiNetInfo.isConnected()) {
                //wifi和移动网络均连接
                final Map<String, Object> map = new HashMap<>();
                if (!map.isEmpty()) {
                    map.clear();
                }
                map.put("channelid", "all");
                map.put("version", AppUtils.getAppVersionName(context));
                map.put("os", "android");
                ApiEndpoint.API_CHECK_UPDATA.requestWithTrade(map, "", null, this).observe();
            }
        }
    }

    @Override
    public void onSuccess(ApiEndpoint endpoint, BaseEntity result) {
        switch (endpoint) {
            case API_CHECK_UPDATA: {
                // Kept in a field; the confirm listener reads the body of the reply that showed
                // its dialog, which a later reply does not replace.
                updateBody = (ResCheckUpdataBody) result.body;
                final ResCheckUpdataBody shownBody = updateBody;
                // An empty body shows nothing. isupdate arrives as a string, so Integer.parseInt
                // throws NumberFormatException if it is not a number; a value of 0 ends handling
                // with no dialog.
                if (!AppUtils.isEmptyValue(updateBody)) {
                    /**判断返回是否需要升级，0为不需要升级*/
                    if (Integer.parseInt(updateBody.getIsupdate()) == 0)
                        return;
                    int isbx = updateBody.getIsbx();//是否必须升级 1为必须
                    // updateDialogShown is set once a dialog has been shown, so after that only forced
                    // updates (isbx 1) prompt again.
                    if (AppConfig.updateDialogShown && isbx != 1) {//已弹出过且非强制升级时不再弹出
                        return;
                    }
                    // The dialog is attached to whichever activity is in front when the reply
                    // arrives, which may differ from the one that was current when the broadcast
                    // came in.
                    UpdateDialog dialog = new UpdateDialog(NCApplication.getCurrentActivity());
                    dialog.initView();
                    dialog.setTitle("\u66f4\u65b0\u5185\u5bb9");
                    dialog.setMessage(TextUtils.isEmpty(updateBody.getText()) ? "" : updateBody.getText());
                    // Forced updates (isbx 1) cannot be cancelled and get an empty close-button
                    // label; any other value gets the label 1. For example, isbx 0 gives
                    // cancelable true and close label 1.
                    dialog.setCancelable(isbx == 1 ? false : true);
                    dialog.setCloseButton(isbx == 1 ? "" : "1",null);
                    dialog.setConfirmButton("\u7acb\u5373\u66f4\u65b0",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickTracker.onClickStart(view, this);
                            // If the update address is empty, the click does nothing beyond the
                            // two tracking calls.
                            if (!TextUtils.isEmpty(shownBody.getUpdateurl())) {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(shownBody.getUpdateurl()));
                                intent.setAction(Intent.ACTION_VIEW);
                                NCApplication.getCurrentActivity().startActivity(intent);
                                // 判断是否必须升级
                                if (shownBody.getIsbx() == 1) {
                                    // For a forced update the foreground activity is finished
                                    // right after the download address is opened.
                                    NCApplication.getCurrentActivity().finish();
                                }
                            }
                            ClickTracker.onClickEnd();
                        }
                    });
                    dialog.show();
                    // Set after show so the next optional reply returns early at the updateDialogShown
                    // check.
                    AppConfig.updateDialogShown = true;
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(ApiEndpoint endpoint) {

    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        // Does nothing with the error and returns true for every endpoint and code.
        return true;
    }

}

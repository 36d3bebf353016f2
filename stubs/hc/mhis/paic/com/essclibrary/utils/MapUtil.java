package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the e-social-security-card SDK's map helper (the SDK cannot be had): opens the
 * Gaode or Baidu map app on an address through the app's own URI scheme.
 */
public class MapUtil {
    public static void openGaoDeMap(String address, Activity activity) {
        open(activity, "com.autonavi.minimap", "androidamap://keywordNavi?sourceApplication="
                + activity.getPackageName() + "&keyword=" + Uri.encode(address) + "&style=2");
    }

    public static void openBaiDuMap(String address, Activity activity) {
        open(activity, "com.baidu.BaiduMap", "baidumap://map/geocoder?src="
                + activity.getPackageName() + "&address=" + Uri.encode(address));
    }

    private static void open(Activity activity, String mapPackage, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(mapPackage));
    }
}

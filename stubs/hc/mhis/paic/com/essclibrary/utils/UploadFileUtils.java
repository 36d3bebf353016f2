package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

/**
 * Stand-in for the e-social-security-card SDK's file-chooser helper (the SDK cannot be had): a
 * web page's picture upload goes to the gallery or the camera, or is cancelled by answering the
 * page's callbacks with null.
 */
public class UploadFileUtils {
    public static final int REQUEST_PICK = 0x501;
    public static final int REQUEST_TAKE_PHOTO = 0x502;

    public static void upLoadPic(Context context, Activity activity, ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        activity.startActivityForResult(Intent.createChooser(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null), REQUEST_PICK);
    }

    public static void upLoadTakePhoto(Context context, Activity activity, ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public static void upLoadCancle(ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        if (below != null) {
            below.onReceiveValue(null);
        }
        if (aboveL != null) {
            aboveL.onReceiveValue(null);
        }
    }
}

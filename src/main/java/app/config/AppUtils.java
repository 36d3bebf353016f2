/*
 * Static helpers used across the app. They validate and mask user input, format dates and JSON,
 * test values for emptiness, and probe the device for emulator, root and proxy signs. They also
 * read and write per-user values through PrefsStore, under the key strings held in the static
 * fields, and keep a device id in a file on external storage. The shared state is the key fields,
 * the click timestamp and the two storage paths. Each preference setter pairs with a getter
 * through the same key field. readDeviceIdFile returns an empty string until a file exists at
 * deviceIdFilePath, which createDeviceIdFile writes when it is missing.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.weltevex.ncsi.activity.LoginActivity;
import com.weltevex.ncsi.modal.BaseModel;

import com.sdk.core.helper.LibraryInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so the class keeps no per-instance state.
 */
public class AppUtils {

    /**
     * These keys are public, static and not final. Any code that reassigns one changes which
     * stored entry every matching getter and setter uses, and values saved under the old key are
     * no longer read.
     */
    public static String cardIdKey = "user_data_cardid";
    public static String medCardKey = "user_data_medcard";
    public static String phoneKey = "user_data_phone";
    public static String realNameKey = "user_data_real_name";
    public static String userIdKey = "user_data_id";
    public static String grnoKey = "user_grno";
    public static String signNoKey = "signNo";
    public static String loginTypeKey = "login_type";
    /**
     * This is evaluated once, when the class loads. deviceIdFilePath is the device id file itself, not
     * a directory, and it sits inside appDirPath. It is outside app-specific storage, so clearing
     * the app's private data does not remove it.
     */
    public static String deviceIdFilePath = Environment.getExternalStorageDirectory()+ "/nanchong/nc_data";
    public static String appDirPath = Environment.getExternalStorageDirectory()+ "/nanchong";
    /**
     * captchaTimeKey and failedCountKey back the security-setting getters and setters further
     * down.
     */
    public static String captchaTimeKey="CAPTCHA_TIME";
    public static String failedCountKey="FAILED_COUNT";
    public static String guideMarkKey;

    static {
        // This runs once, the first time AppUtils is used. Static initialisation runs in textual
        // order, so guideMarkKey is still null while this constructor runs.
        new LibraryInitializer();
        guideMarkKey = "yddata";
    }

    //防止重复点击
    public static long lastClickTime;
    /**
     * Returns true when called less than 500 ms after the last accepted call. A rejected call
     * leaves lastClickTime unchanged, so the window runs from the last accepted call: after an
     * accepted call at T, a call at T+300 returns true and one at T+600 returns false.
     * lastClickTime starts at 0, so the first call always returns false. One timestamp is shared
     * by every caller, so a tap on one control can block a tap on another within the window.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    //模拟器判断
    public static boolean isEmulator(final Context context) {
        // The dial intent is only resolved, never started. If no installed activity can handle it,
        // canDial is false, and that alone makes the method return true.
        Intent localIntent = new Intent();
        localIntent.setData(Uri.parse("tel:" +"123456"));
        localIntent.setAction(Intent.ACTION_DIAL);
        boolean canDial = localIntent.resolveActivity(context.getPackageManager()) != null;
        // One matching test is enough. The tests are evaluated left to right and stop at the first
        // match, so the telephony lookup runs only when every build-property test before it fails.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
                || !canDial;
    }

     //获取版本名称
    public static String getAppVersionName(Context context) {
        // This default is returned only when the package lookup throws; otherwise the installed
        // versionName replaces it.
        String versionName = "1.5.5";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取当前时间字符串,格式化为yyyy-MM-dd HH:mm:ss
    public static String getCurrentTime(){
        // A new formatter per call uses the device's default locale and time zone, and no
        // SimpleDateFormat, which is not thread-safe, is shared between callers.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    //序列化为JSON，空列表和空字符串输出为空，关闭循环引用检测
    public static String toJsonString(Object object) {
        // With circular reference detection off, an object reached twice is written out in full
        // each time rather than as a reference, and a cyclic object graph recurses until the stack
        // overflows.
        return  JSON.toJSONString(object, SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteNullStringAsEmpty, SerializerFeature.DisableCircularReferenceDetect);
    }

    //读取保存在外部存储中的设备id文件
    public static String readDeviceIdFile(Context aContext) {
        // Any failure, including a missing file or denied storage access, is caught and yields the
        // empty string, so callers cannot tell a missing file from an unreadable one.
        String res = "";
        try {
            File file = new File(deviceIdFilePath);
            FileInputStream fis = new FileInputStream(file);
            // The size from available() sets the buffer and one read fills it; the file written by
            // createDeviceIdFile holds a 36-character UUID string.
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);
            fis.close();

            res = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    //设备id文件不存在时生成UUID写入
    public static void createDeviceIdFile(Context aContext) {
        UUID uuid = UUID.randomUUID();

        // An existing non-empty file is kept, so the id stays stable across calls. A failed read
        // also returns empty and leads to a rewrite attempt, which replaces the file's contents.
        if(!TextUtils.isEmpty(readDeviceIdFile(aContext))) {
            return;
        }

        String deviceId = uuid.toString();
        FileOutputStream outputStream;

        try {
            // The parent directory is created first because FileOutputStream does not create
            // missing directories.
            File appDir = new File(appDirPath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(deviceIdFilePath);
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            // getBytes() uses the platform default charset while readDeviceIdFile decodes UTF-8; a
            // UUID string is plain ASCII, so both give the same text.
            outputStream.write(deviceId.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // Write failures are only printed. The method then returns normally with no file, and
            // readDeviceIdFile keeps returning an empty string.
            e.printStackTrace();
        }
    }

    /**
     * 格式化日期字符串，使得显示美观
     * yyyyMMdd --> yyyy-MM-dd
     */
    public static String formatDateString(String dateStr) {
        // The length of dateStr without its "-" or "/" separators picks both the parse pattern and
        // the output pattern: over 8 is date plus time, exactly 8 is a day, exactly 6 is a month,
        // anything else is a year. For example, yyyyMMdd and yyyy-MM-dd both become yyyy-MM-dd. A
        // string that fails to parse leaves date null, and format then throws, so only these
        // shapes may be passed. A null dateStr also throws.
        String pattern ="yyyyMMddHHmmss";
        // Only '-' and '/' are removed before measuring, so spaces and colons count: the
        // yyyy-MM-dd HH:mm:ss shape measures 17 and yyyyMMddHHmmss measures 14, both above 8.
        int length = dateStr.replace("-", "").replace("/", "").length();
        if(length>8) {
            if(dateStr.contains("-")){
                pattern="yyyy-MM-dd HH:mm:ss";
            }else if(dateStr.contains("/")){
                pattern="yyyy/MM/dd HH:mm:ss";
            }else{
                pattern="yyyyMMddHHmmss";
            }
        }else if(length == 8) {
            if(dateStr.contains("-")){
                pattern = "yyyy-MM-dd";
            } else if(dateStr.contains("/")) {
                pattern = "yyyy/MM/dd";
            } else {
                pattern = "yyyyMMdd";
            }
        }else if(length==6){
            if(dateStr.contains("-")){
                pattern="yyyy-MM";
            } else if(dateStr.contains("/")) {
                pattern="yyyy/MM";
            } else {
                pattern = "yyyyMM";
            }
        }else {
            // All three branches pick yyyy, so for this length the separator plays no part.
            if(dateStr.contains("-")){
                pattern="yyyy";
            }else if(dateStr.contains("/")){
                pattern="yyyy";
            }else{
                pattern="yyyy";
            }
        }

        DateFormat sdf1 = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The output always uses '-' as the date separator, and the date-plus-time output always
        // includes seconds.
        return  (length>8 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                : (length == 8 ? new SimpleDateFormat("yyyy-MM-dd")
                        : length == 6 ? new SimpleDateFormat("yyyy-MM")
                                : new SimpleDateFormat("yyyy"))).format(date);
    }

    //判断值是否为空：字符串为空、集合或数组元素全为空、数字小于0、BaseModel各字段全为空
    public static boolean isEmptyValue(Object var) {
        if(var == null) {
            return true;
        } else if (var instanceof String) {
            return TextUtils.isEmpty((String)var);
        } else if (var instanceof Collection) {
            Collection arr = (Collection) var;

            // A collection counts as non-empty as soon as one element does. An empty collection,
            // or one whose elements are all empty, falls through to the final return true. A list
            // of an empty string and null is empty; a list holding 0 is not, since 0 is a
            // non-negative number.
            if(!arr.isEmpty()) {
                boolean empty = true;

                for (Object item: arr) {
                    if((empty = isEmptyValue(item)) == false) {
                        return empty;
                    }
                }
            }

        } else if (var instanceof Object[]) {
            // Arrays follow the same element-by-element rule. Primitive arrays such as int[] are
            // not Object[] and reach the final return true.
            Object[] arr = (Object[]) var;
            if(arr.length > 0) {
                boolean empty = true;

                for (Object item: arr) {
                    if((empty = isEmptyValue(item)) == false) {
                        return empty;
                    }
                }
            }
        } else if (var instanceof Number) {
            // Zero and positive values are non-empty. Negatives and NaN are empty, because NaN >=
            // 0 is false.
            return !(((Number)var).doubleValue() >= 0);
        } else if (var instanceof BaseModel) {
            Class clazz = var.getClass();
            // getDeclaredFields covers only fields declared on the runtime class itself, static
            // ones included; fields inherited from a superclass are not inspected.
            Field[] fields = clazz.getDeclaredFields();

            boolean empty = true;

            for (Field f: fields) {
                // Each field is opened for reflection and closed again in the finally block, even
                // when the method returns from inside the try.
                f.setAccessible(true);

                try {
                    // A field whose value is null matches none of these instanceof branches and is
                    // skipped.
                    if (f.get(var) instanceof String) {
                        if (!TextUtils.isEmpty((String) f.get(var))) {
                            return empty = false;
                        }
                    } else if (f.get(var) instanceof Collection) {
                        // A non-empty collection field is checked element by element through the
                        // recursive call, and its result decides only when it is false.
                        if (f.get(var) != null && ((Collection)f.get(var)).isEmpty() == false) {
                            empty = isEmptyValue(f.get(var));
                            if (empty == false) {
                                return empty;
                            }
                        }
                    } else if (f.get(var) instanceof Object[]) {
                        // Unlike top-level arrays, an array field counts as non-empty from its
                        // length alone, whatever its elements hold.
                        if (f.get(var) != null && ((Object[])f.get(var)).length > 0) {
                            return empty = false;
                        }
                    } else if (f.get(var) instanceof Number) {
                        if (f.get(var) != null && ((Number)f.get(var)).doubleValue() >= 0) {
                            return empty = false;
                        }
                    } else if (f.get(var) instanceof BaseModel) {
                        // A nested model is judged by the same field rules through recursion.
                        if (f.get(var) != null) {
                            empty = isEmptyValue(f.get(var));
                            if (empty == false) {
                                return empty;
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } finally {
                    f.setAccessible(false);
                }
            }

            // Reached only when no field produced a non-empty value. A model whose fields are all
            // null, empty, negative or nested-empty therefore returns true.
            return empty;

        }

        // Any other type, such as Boolean or Date, ends here as empty, as do collections and
        // arrays with no non-empty element.
        return true;
    }

    /**
     * 部分字符串用*代替
     *
     * @param source     需要转换的字符串
     * @param prefixSize 前缀保存的位数
     * @param endSize    结尾保存的位数
     */
    public static String maskString(String source, int prefixSize, int endSize) {
        // Null or empty input returns AppConfig.separator rather than an empty string.
        if(TextUtils.isEmpty(source)) {
            return AppConfig.separator;
        }
        // Strings no longer than the kept prefix and suffix together are returned unmasked, so
        // short values show in full.
        if (source.length() <= (prefixSize + endSize)) {
            return source;
        }
        String prefixStr = source.substring(0, prefixSize);
        String endStr = source.substring(source.length() - endSize, source.length());
        StringBuffer newStr = new StringBuffer();
        // One '*' is added per hidden character, so the length is kept: "abcdefgh" with 3 and 3
        // becomes "abc**fgh".
        for (int i = 0; i < source.length() - prefixSize - endSize; i++) {
            newStr.append("*");
        }
        return prefixStr + newStr.toString() + endStr;
    }

    /**
     * 掩码卡号
     */
    public static String maskCardId(String cardId) {
        if(!TextUtils.isEmpty(cardId)) {
            // Keeps three characters at each end, so an 18-character id shows 3 characters, 12
            // stars and 3 characters.
            return maskString(cardId, 3,3);
        }
        return AppConfig.separator;
    }

    //保留前6位和后4位，中间固定用9个*代替
    public static String maskLongNumber(String number) {
        if(TextUtils.isEmpty(number)) {
            return AppConfig.separator;
        }
        if (number.length() <= 10) {
            return number;
        }
        String prefixStr = number.substring(0, 6);
        String endStr = number.substring(number.length() - 4, number.length());
        StringBuffer newStr = new StringBuffer();
        // The star count is fixed at 9 whatever the hidden length, so every masked result is 19
        // characters long. An 11-character number hides one character but still shows 9 stars.
        for (int i = 0; i < 9; i++) {
            newStr.append("*");
        }
        return prefixStr + newStr.toString() + endStr;


    }
    /**
     * 验证手机号
     */
    public static boolean isPhoneNumber(String mobile){
        // Requires exactly 11 characters: '1', one character from the bracketed class, then nine
        // digits from [0-9] and \d{8}. matches() tests the whole string.
        String  regex="^1[3|4|5|6|7|8|9][0-9]\\d{8}$";

        Pattern pattern= Pattern.compile(regex);
        Matcher matcher=pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * 验证身份证号码
     * @param idCard 身份证号码
     * @return 身份证号码是否合法
     */
    public static boolean isValidIdCard(String idCard) {
        if(idCard==null||"".equals(idCard)) {    //身份证号为空
            return false;
        }
        // The first alternative takes 18 characters: six digits starting 1-9, a year beginning 18,
        // 19 or 20, a month 01-12, a day in one of the listed forms, three digits and a final
        // digit or X. The second alternative takes 15 digits, with a two-digit year and no check
        // character.
        String regex18 = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" +
                "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        boolean result = idCard.matches(regex18);  //进行身份证号码匹配
        // Only 18-character matches get the checksum test. A 15-digit match skips it and returns
        // true at the end.
        if (result&&idCard.length()==18) {
            try {
                char[] charArray = idCard.toCharArray();
                //加权因子
                int[] idCardWi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
                //校验码对照表
                String[] idCardY = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
                //通过加权因子计算加权和
                int sum = 0;
                // The regex has already made the first 17 characters digits, so each parseInt gets
                // a single digit and the weighted sum covers exactly those 17 positions.
                for (int i = 0; i < idCardWi.length; i++) {
                    int current = Integer.parseInt(String.valueOf(charArray[i]));
                    int count = current * idCardWi[i];
                    sum += count;
                }
                //判断用户输入的最后一位是不是我们计算出来的值!
                char idCardLast = charArray[17];
                // sum % 11 always falls from 0 to 10 and indexes the check table directly; a
                // remainder of 2, for example, requires a final X.
                int idCardMod = sum % 11;
                String s = idCardY[idCardMod];
                String str = String.valueOf(idCardLast);
                // Upper-casing both sides accepts a lowercase x as the check character.
                if (s.toUpperCase().equals(str.toUpperCase())) {
                    return true;
                } else {
                    System.out.println("身份证最后一位:" + String.valueOf(idCardLast).toUpperCase() +
                            "错误,正确的应该是:" + idCardY[idCardMod].toUpperCase());
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("异常:" + idCard);
                return false;
            }
        }
        // Reached for input that fails the regex, which gives false, and for 15-digit matches,
        // which give true.
        return result;
    }


    public static boolean isLoggedIn(Context context) {

        // Login state is inferred only from a non-empty stored user id.
        if (TextUtils.isEmpty(AppUtils.getUserId(context))) {
            return false;
        }

        return true;
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startLoginForResult(FragmentActivity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The login result comes back to this activity's onActivityResult with the given
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    //安全设置
    public static void setFailedCount(Context context,int value) {
        PrefsStore.putInt(context, failedCountKey, value);
    }

    public static int getFailedCount(Context context) {
        return PrefsStore.getInt(context, failedCountKey, 0);
    }
    public static void setCaptchaTime(Context context,long value) {
        PrefsStore.putLong(context, captchaTimeKey, value);
    }

    public static long getCaptchaTime(Context context) {
        // The long zero default matches the putLong used by setCaptchaTime.
        return PrefsStore.getLong(context, captchaTimeKey, 0l);
    }

    public static void setUserId(Context context, String value) {
        PrefsStore.putString(context, userIdKey, value);
    }

    public static String getUserId(Context context) {
        // Passes an empty default, which isLoggedIn treats as logged out.
        return PrefsStore.getString(context, userIdKey, "");
    }

    public static void setCardId(Context context, String value) {
        PrefsStore.putString(context, cardIdKey, value);
    }

    public static String getCardId(Context context) {
        return PrefsStore.getString(context, cardIdKey, "");
    }

    public static void setMedCard(Context context, String value) {
        PrefsStore.putString(context, medCardKey, value);
    }

    public static void setPhone(Context context, String value) {
        PrefsStore.putString(context, phoneKey, value);
    }


    public static String getPhone(Context context) {
        return PrefsStore.getString(context, phoneKey, "");
    }
    /**
     * 密码校验：5-15位，必须同时包含字母和数字
     */
    public static boolean isValidPassword(String password) {
        // The two lookaheads reject strings made only of digits or only of letters, and the class
        // allows ASCII letters and digits only. "abc12" passes, while "abc_12" and "12345" fail. A
        // null password throws.
        return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{5,15}$");
    }

    /**
     * 显示系统键盘
     */
    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
    public  static void clearUserDataAndGoGuide(Context context){
        // Clearing comes first, so the guide mark written next is kept instead of being wiped with
        // everything else.
        PrefsStore.clear(context);
        setGuideMark(context, "GuidePageActivity");
    }

    public static void setRealName(Context context, String value) {
        PrefsStore.putString(context, realNameKey, value);
    }

    public static String getRealName(Context context) {
        return PrefsStore.getString(context, realNameKey, "");
    }
    public static String getGuideMark(Context context) {
        // guideMarkKey gets its value in the static initializer.
        return PrefsStore.getString(context, guideMarkKey, "");
    }

    public static void setGuideMark(Context context, String value) {
        PrefsStore.putString(context,guideMarkKey, value);
    }


    public static void setGrno(Context context, String value) {
        PrefsStore.putString(context, grnoKey, value);
    }

    public static String getGrno(Context context) {
        return PrefsStore.getString(context, grnoKey, "");
    }

    public static void setSignNo(Context context, String value) {
        PrefsStore.putString(context, signNoKey, value);
    }

    public static String getSignNo(Context context) {
        return PrefsStore.getString(context, signNoKey, "");
    }

    public static void setLoginType(Context context, String value) {
        PrefsStore.putString(context, loginTypeKey, value);
    }

    public static void setTip(Context context, String value) {
        // Uses the literal key "tip" rather than a key field, so it must match the string in
        // getTip exactly.
        PrefsStore.putString(context, "tip", value);
    }

    public static String getTip(Context context) {
        return PrefsStore.getString(context, "tip", "");

    }


    /**
     * 弹出居中的Toast提示框.
     * @param context
     * @param msg 提示消息
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    //检查常见路径下是否存在可执行的su
    public static boolean isRooted() {
        // Six fixed locations are probed for an su binary that both exists and is executable, and
        // the first match returns true.
        String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                if (file.exists()&& file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An exception while probing, such as a SecurityException, ends the loop for the
            // remaining paths and is treated as not rooted.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前应用代理服务器是否有效。
     */
    public static boolean isProxyEnabled(Context context){
        // From API 14 the JVM proxy system properties are read; before that, the android.net.Proxy
        // host and port for the context are used.
        boolean isIcsOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (isIcsOrLater){
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1, which the final test treats as no proxy. A non-numeric
            // port string throws NumberFormatException, which is not caught here.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        }else{
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // True only when there is a non-empty host and a port other than -1.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

}

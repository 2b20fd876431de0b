package com.welderia.imo.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.material.tabs.TabLayout;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.application.MyApplication;
import com.welderia.library.ui2.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Shared helpers of the screens: starting screens, the login check, number and time formatting,
 * image loading through Glide, the clipboard, and the Android keystore of the fingerprint flow.
 */
public class BasicHelper {
    /**
     * The extra that carries the Bundle of startActivity and startActivityForResult; the screens
     * read it with getIntent().getBundleExtra("bundle").
     */
    private static final String BUNDLE_EXTRA = "bundle";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Format of the times the server sends (created_at, start_time, end_time ...).
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * The server writes its times in China time.
     */
    private static final String SERVER_TIME_ZONE = "Asia/Shanghai";
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Digits with at most one point, the point alone included: the text of an amount field while
     * the user types, such as "12", "12." or ".".
     */
    private static final Pattern DOUBLE_OR_FLOAT = Pattern.compile("^[-+]?\\d*\\.?\\d*$");

    /**
     * The AES key generator of the Android keystore, set by getKeyStoreInstance.
     */
    public static KeyGenerator mKeyGenerator;
    /**
     * AES/CBC/PKCS7 cipher for the keystore key, set by getKeyStoreInstance.
     */
    public static Cipher defaultCipher;

    private static Handler handler;

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(BUNDLE_EXTRA, bundle);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(BUNDLE_EXTRA, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Whether a login token is stored; if not, the login screen opens.
     */
    public static boolean isLogin(Activity activity) {
        return isLogin(activity, true);
    }

    /**
     * Whether a login token is stored. If not and openLogin is true, the login screen opens; a
     * context that is not an activity starts it in a new task.
     */
    public static boolean isLogin(Context context, boolean openLogin) {
        if (!TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", ""))) {
            return true;
        }
        if (openLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * Logs out on this device: the stored login goes, every open screen closes, and the main screen
     * opens in its logged-out state (status 2), which puts the login screen on top.
     */
    public static void logout(Activity activity) {
        PreferenceStore.clearLoginInfo();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("status", 2);
        activity.startActivity(intent);
        AppManager.getInstance().finishAllActivities();
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the system status bar in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Drops the zeros at the end of the decimals, and the point when nothing is left after it:
     * "1.2300" gives "1.23", "5.000" gives "5", "1,234.5000" gives "1,234.5". Text without a point
     * stays as it is. A number in exponent form, as "" + 0.00001 writes it, comes back written out
     * ("0.00001").
     */
    public static String removeAllEndZero(String number) {
        if (TextUtils.isEmpty(number) || !number.contains(".")) {
            return number;
        }
        if (number.contains("E") || number.contains("e")) {
            try {
                return new BigDecimal(number).stripTrailingZeros().toPlainString();
            } catch (NumberFormatException e) {
                return number;
            }
        }
        String result = number.replaceAll("0+$", "");
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Groups the integer digits in threes with commas: "1234567.5" gives "1,234,567.5" with the
     * decimals kept, or "1,234,567" without them.
     */
    public static String divideByComma(String number, boolean keepDecimals) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String sign = "";
        String digits = number;
        if (digits.startsWith("-") || digits.startsWith("+")) {
            sign = digits.substring(0, 1);
            digits = digits.substring(1);
        }
        int point = digits.indexOf('.');
        String integer = point >= 0 ? digits.substring(0, point) : digits;
        String decimals = point >= 0 ? digits.substring(point) : "";
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < integer.length(); i++) {
            if (i > 0 && (integer.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(integer.charAt(i));
        }
        return sign + grouped + (keepDecimals ? decimals : "");
    }

    /**
     * The product computed on the decimal values as written, so 0.1 × 3 gives 0.3.
     */
    public static double doubleMultiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double doubleMultiply(double v1, double v2, double v3) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2)))
                .multiply(new BigDecimal(Double.toString(v3))).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to scale decimals; a zero divisor throws ArithmeticException.
     */
    public static double doubleDivide(double v1, double v2, int scale) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Whether the text is a number while it is typed: digits with at most one point and an
     * optional sign. "12", "12." and "." pass; "1.2.3" and "1a" do not.
     */
    public static boolean isDoubleOrFloat(String text) {
        return text != null && DOUBLE_OR_FLOAT.matcher(text).matches();
    }

    /**
     * Whether the whole text reads as a number, as Double.parseDouble takes it: "12." passes, "."
     * does not.
     */
    public static boolean isParsable(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * The text, or "" for a missing (null) value.
     */
    public static String initString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Hides the middle of a phone number: "13812345678" gives "138****5678". A number shorter
     * than 8 digits keeps only its first and last digit.
     */
    public static String encryptTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return "";
        }
        int length = tel.length();
        if (length >= 8) {
            return tel.substring(0, 3) + "****" + tel.substring(length - 4);
        }
        if (length > 2) {
            StringBuilder masked = new StringBuilder().append(tel.charAt(0));
            for (int i = 1; i < length - 1; i++) {
                masked.append('*');
            }
            return masked.append(tel.charAt(length - 1)).toString();
        }
        return tel;
    }

    /**
     * Hides the name of an e-mail address but its first characters: "someone@mail.com" gives
     * "som****@mail.com", "ab@mail.com" gives "a****@mail.com". Text without a name before an @
     * stays as it is.
     */
    public static String encryptEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        int keep = at > 3 ? 3 : 1;
        return email.substring(0, keep) + "****" + email.substring(at);
    }

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss", China time) in the same format in the device's time
     * zone. Text that is not such a time comes back unchanged.
     */
    public static String transferRightTimeZone(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return serverTime;
        }
        SimpleDateFormat serverFormat = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH);
        serverFormat.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        try {
            Date date = serverFormat.parse(serverTime);
            SimpleDateFormat localFormat = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH);
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date);
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /**
     * The milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the device's time zone (a time that
     * transferRightTimeZone gave), or 0 when the text is no such time.
     */
    public static long getTimeStamp(String localTime) {
        if (TextUtils.isEmpty(localTime)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getDefault());
        try {
            return format.parse(localTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The id of the device's time zone, such as "Asia/Tokyo"; the requests that carry a Google
     * code send it as "ts".
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Puts the text on the clipboard and says so in a toast.
     */
    public static void copy(String text) {
        Context context = MyApplication.Companion.getInstance();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastHelper.INSTANCE.showToastResId(context, R.string.copy_suc);
    }

    public static void copy(TextView textView) {
        copy(textView.getText().toString());
    }

    /**
     * A handler on the main thread, shared by its callers.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Opens the Android keystore for the fingerprint flow, and sets mKeyGenerator (AES in that
     * keystore) and defaultCipher (AES/CBC/PKCS7) for the key the caller then creates.
     */
    public static KeyStore getKeyStoreInstance() throws KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, NoSuchPaddingException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        return keyStore;
    }

    /**
     * Turns fingerprint pay off for the logged-in account and deletes the fingerprint key and the
     * pay password sealed with it, once a new fingerprint or lock screen has invalidated the key
     * or the stored pay password can't be opened. The pay screens make a new key when none is
     * there, so turning fingerprint pay on again in the settings works with today's fingers.
     */
    public static void disableBioPay(KeyStore keyStore) {
        ArrayMap<String, Integer> bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
        bioPayMap.put(AppConstants.authKey, 0);
        PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
        ArrayMap<String, String> bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
        bioPayPwdMap.remove(AppConstants.authKey);
        PreferenceStore.saveMap("BIO_PAY_PWD_MAP", bioPayPwdMap);
        try {
            keyStore.deleteEntry("default_key");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seals the pay password with the fingerprint key's cipher, which a recognised fingerprint has
     * unlocked in encrypt mode: Base64 of the cipher's IV followed by the encrypted password, or
     * null when the cipher refuses.
     */
    public static String sealPayPwd(Cipher cipher, String payPwd) {
        try {
            byte[] sealed = cipher.doFinal(payPwd.getBytes(StandardCharsets.UTF_8));
            byte[] stored = Arrays.copyOf(cipher.getIV(), 16 + sealed.length);
            System.arraycopy(sealed, 0, stored, 16, sealed.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The IV of a sealed pay password, for the cipher that the fingerprint is to unlock. */
    public static IvParameterSpec payPwdIv(String sealed) {
        return new IvParameterSpec(Base64.decode(sealed, Base64.NO_WRAP), 0, 16);
    }

    /** Opens a sealed pay password with the cipher that a recognised fingerprint has unlocked. */
    public static String openPayPwd(Cipher cipher, String sealed) {
        byte[] stored = Base64.decode(sealed, Base64.NO_WRAP);
        try {
            return new String(cipher.doFinal(stored, 16, stored.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sets the width and height of a view inside a LinearLayout, in pixels; its margins stay.
     */
    public static void setLinearViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Narrows the tab indicator: every tab takes an equal share of the width, with leftDip and
     * rightDip of margin on its sides, so the indicator under it is that much shorter. Call it
     * after the tabs exist.
     */
    public static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // The only child of a TabLayout is the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = dip2px(leftDip);
        int right = dip2px(rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    /**
     * Opens the url in the system browser; without a browser nothing happens.
     */
    public static void openSystemBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the camera can be opened now: it is opened and released again. False when there is
     * no camera, another app holds it, or the permission is missing.
     */
    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static boolean checkFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void closeSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getAPPLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getAPPLocalVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Saves the picture as a PNG in the gallery (Pictures/&lt;app name&gt;) and lets the media
     * scanner add it. Runs on the caller's thread; a missing picture saves nothing.
     */
    public static void save2File(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MediaScannerConnection.scanFile(activity.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
    }

    /**
     * Downloads and decodes a picture; null when that fails. Blocks, so it runs off the main
     * thread.
     */
    public static Bitmap returnBitMap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens the calendar app on a new event at startTime (a "yyyy-MM-dd HH:mm:ss" local time) with
     * the title, the description and a reminder; without a calendar app nothing happens.
     */
    public static void OpenCalendar(Activity activity, String startTime, String title, String description) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, getTimeStamp(startTime))
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.HAS_ALARM, 1);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the icons of the payment ways of a CNY order: pay_methods lists the types, 1 Alipay
     * and 2 WeChat; the bank icon (JPY only) is hidden. Without pay_methods every icon is hidden.
     */
    public static void loadPayWayImageView(String payMethods, ImageView imgBank, ImageView imgAlipay, ImageView imgWechat) {
        imgBank.setVisibility(View.GONE);
        if (TextUtils.isEmpty(payMethods)) {
            imgAlipay.setVisibility(View.GONE);
            imgWechat.setVisibility(View.GONE);
            return;
        }
        imgAlipay.setVisibility(payMethods.contains("1") ? View.VISIBLE : View.GONE);
        imgWechat.setVisibility(payMethods.contains("2") ? View.VISIBLE : View.GONE);
    }

    public static void loadNormalImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the picture at url cut to a circle.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * Loads a mipmap or bitmap drawable cut to a circle. Glide 3 decodes bitmaps only, so an XML
     * drawable (such as a round shape) fails to load and is shown as it is instead.
     */
    public static void loadCircleImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).error(resId).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * Loads an avatar cut to a circle; the default avatar shows while it loads and when it fails.
     */
    public static void loadAvatarCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.profile_default).error(R.mipmap.profile_default)
                .transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * Cuts the centred square of a picture to a circle.
     */
    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            new Canvas(result).drawCircle(radius, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return CircleTransform.class.getName();
        }
    }
}

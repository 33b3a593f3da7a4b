package zalvotia.net.cn.aibrush.utils;

import android.os.Build;

import java.util.Locale;

/**
 * What the sign-in tells the server about the phone.
 */
public class DeviceInfo {

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

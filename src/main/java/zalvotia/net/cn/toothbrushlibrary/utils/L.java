/*
 * Forwards messages to android.util.Log at error or info level, under a given tag or the library's
 * shared one.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import android.util.Log;

/**
 * Log helper of the toothbrush library and the app.
 */
public class L {

    private static final String TAG = "toothbrush";

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(Class<?> cls, String msg) {
        e(cls.getSimpleName(), msg);
    }
}

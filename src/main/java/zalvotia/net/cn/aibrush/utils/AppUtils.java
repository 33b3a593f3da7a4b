/*
 * Compares Build.MANUFACTURER case-insensitively with one fixed maker name.
 */
package zalvotia.net.cn.aibrush.utils;

import android.os.Build;

public class AppUtils {

    public static boolean isOPPO() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Checks a Bluetooth scan needs.
 */
public class ScanBleUtils {

    /**
     * True when the location service is on (GPS or network); phones find no Bluetooth devices without it.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

package zalvotia.net.cn.toothbrushlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the toothbrush's data and the app's values.
 */
public class ParseData {

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss, the form brushing records and bindings keep.
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}

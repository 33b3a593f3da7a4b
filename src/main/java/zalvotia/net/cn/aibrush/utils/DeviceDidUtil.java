package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DeviceDidUtil {

    /**
     * Shows the image at url; while it loads, and when url is null or fails, the placeholder.
     */
    public static void showImage(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}

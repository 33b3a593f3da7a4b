package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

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

    /**
     * The icon of a scanned brush's model, the one the scan list shows.
     */
    public static String getScanDeviceImg(BrushDevice device) {
        return ProductConfig.SOURCE_HEAD_URL + "app/" + device.getManufacturerId() + "/" + device.getModelId()
                + ServerConfig.ICON_URL_END;
    }
}

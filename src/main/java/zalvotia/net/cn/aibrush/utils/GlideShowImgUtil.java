package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;

public class GlideShowImgUtil {

    /**
     * Loads a URL or a local path into a rounded image. The signature is the cache key, so a new one
     * shows an avatar uploaded again under the same path.
     */
    public static void showRoundImg(Context context, int placeholderRes, String path, ImageView imageView,
                                    int radius, String signature) {
        Glide.with(context).load(path)
                .signature(new ObjectKey(TextUtils.isEmpty(signature) ? "" : signature))
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, radius)))
                .placeholder(placeholderRes).error(placeholderRes)
                .into(imageView);
    }
}

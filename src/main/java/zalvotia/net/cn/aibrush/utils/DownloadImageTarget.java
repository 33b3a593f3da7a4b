package zalvotia.net.cn.aibrush.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Target of a download-only Glide request: the file lands in Glide's disk cache and nothing more.
 */
public class DownloadImageTarget extends CustomTarget<File> {

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}

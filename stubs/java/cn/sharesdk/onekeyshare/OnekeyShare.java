// Stand-in for ShareSDK's OnekeyShare: shares the image to the chosen platform, which succeeds
// when the image file exists and fails otherwise; the title, link and text are not sent anywhere.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private String imagePath;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (imagePath != null && new File(imagePath).isFile()) {
                callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<>());
            } else {
                callback.onError(p, Platform.ACTION_SHARE, new FileNotFoundException(imagePath));
            }
        });
    }
}

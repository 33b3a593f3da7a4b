// Stand-in for ShareSDK's Platform: one social network. Its client always counts as installed,
// and signing in succeeds at once with an open id made from the platform's name.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    // Each platform's NAME is its class's simple name.
    public String getName() {
        return getClass().getSimpleName();
    }

    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(() -> {
            db.userId = getName() + "-openid";
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>());
        });
    }

    public PlatformDb getDb() {
        return db;
    }
}

/*
 * Turns the system locale-change broadcast into the app's USER_EXIT_DISCONNECT broadcast and
 * ignores every other action. setDefaultLanguage sets the locale of the given context's Resources:
 * "LANGUAGE_EN" gives English, "LANGUAGE_ZH" gives Chinese, and any other value, including null,
 * gives the JVM default locale.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * description: 接收系统语言改变广播，并转发断开连接广播
 */
public class LocalReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.equals(Intent.ACTION_LOCALE_CHANGED,intent.getAction())) {
            L.e(TAG, "语言发生改变");
            // The received Intent is reused with only its action replaced, so any extras travel
            // with the new broadcast.
            intent.setAction(UserConfig.USER_EXIT_DISCONNECT);
            context.sendBroadcast(intent);
        }
    }

    public static void setDefaultLanguage(Context context, String lanugae) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (TextUtils.equals(lanugae, "LANGUAGE_EN")) {
            config.locale = Locale.ENGLISH;
        } else if (TextUtils.equals(lanugae, "LANGUAGE_ZH")) {
            config.locale = Locale.CHINESE;
        } else {
            config.locale = Locale.getDefault();
        }
        // Applies the changed locale together with the current display metrics to this context's
        // resources.
        resources.updateConfiguration(config, dm);
    }
}

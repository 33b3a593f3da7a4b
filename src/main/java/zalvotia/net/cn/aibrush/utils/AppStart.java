package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Screens opened from anywhere, also where no Activity is at hand.
 */
public class AppStart {

    /**
     * 身份信息过期: signs out as showExitActivity() does and tells the user msg.
     */
    public static void showExitActivity(String title, String msg) {
        showExitActivity();
        T.getInstance().showLong(msg);
    }

    /**
     * 强制退出: drops the session and the bound brush, closes every screen and opens
     * ProductConfig.CLASS_LOGIN_TO in a new task.
     */
    public static void showExitActivity() {
        Context context = InitApplication.getInstance().getApplicationContext();
        //退出服务断开蓝牙连接
        context.sendBroadcast(new Intent(UserConfig.USER_EXIT_DISCONNECT));
        SPUtils.clearUser(context);
        SPUtils.clearDevice(context);
        DBHelper.getInstance(context).deleteState();
        Intent intent = new Intent(context, ProductConfig.CLASS_LOGIN_TO);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ExitActivityManageUtil.getInstance().exitActivity();
    }

    /**
     * Opens the phone's location settings; the result comes back to activity with requestCode.
     */
    public static void startLocationActivity(Activity activity, String packageName, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}

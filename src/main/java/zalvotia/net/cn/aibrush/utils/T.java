/*
 * Shows short, long or custom-length text through one shared Toast, so each new message replaces
 * the text of the one on screen instead of queueing another Toast. getInstance builds that Toast
 * lazily from the application context returned by InitApplication.getInstance(), and every show
 * method sets the text, then the duration, then calls show on it.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class T {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile T instance;

    private Toast mToast;

    // 将Toast的构构造函数写成私有的，不允许外部直接new
    private T(Context context) {
        // The app name is only initial text; every show method overwrites it before showing.
        mToast = Toast.makeText(context, R.string.app_name,
                Toast.LENGTH_SHORT);
    }

    // 获取单例的Toast
    public static T getInstance() {
        if (null == instance) {
            synchronized (T.class) {
                // Second null check inside the lock stops two threads that both saw null from each
                // building a Toast.
                if (null == instance) {
                    instance = new T(InitApplication.getInstance());
                }
            }
        }
        return instance;
    }

    // 显示Toast
    public void showShort(CharSequence text) {
        mToast.setText(text);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    // 显示Toast
    public void showShort(int resId) {
        mToast.setText(resId);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    // 显示Toast
    public void showLong(CharSequence text) {
        mToast.setText(text);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    // 显示Toast
    public void showLong(int resId) {
        mToast.setText(resId);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    // 自定义显示Toast时间
    public void show(CharSequence text, int duration) {
        // duration goes straight to Toast.setDuration, so it is expected to be Toast.LENGTH_SHORT
        // or Toast.LENGTH_LONG.
        mToast.setText(text);
        mToast.setDuration(duration);
        mToast.show();
    }

    // 自定义显示Toast时间
    public void show(int resId, int duration) {
        mToast.setText(resId);
        mToast.setDuration(duration);
        mToast.show();
    }


}

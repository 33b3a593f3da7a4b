/*
 * Wraps one private SharedPreferences file. put and get choose the typed call from the runtime
 * type of the value or of the default, and two helpers remove the sign-in keys and the bound-brush
 * keys in bulk. Writes go through apply, so they are visible in memory at once and reach disk
 * asynchronously.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.config.UserConfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储: one preferences file; a value is read back in the type of the default given.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores an Integer, Long, Boolean or String.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not an Integer, Long or Boolean must be a String or null here.
            // Other types fail the cast, and a null String makes SharedPreferences drop the key.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * The default's type picks the getter: get(c, k, 0) reads an int, get(c, k, 0L) reads a long,
     * and a null default reads a String. If the stored value has a different type,
     * SharedPreferences throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 退出登录: drops the account, its token and its third-party ids.
     */
    public static void clearUser(Context context) {
        remove(context, UserConfig.USER_ID, UserConfig.TOKEN_DATA, UserConfig.TOKEN_TIME,
                UserConfig.USER_EMAIL, UserConfig.USER_NICK_NAME, UserConfig.USER_PHOTO,
                UserConfig.WECHAT_ID, UserConfig.QQ_ID, UserConfig.MICROBLOG_ID, UserConfig.FACEBOOK_ID);
    }

    /**
     * Forgets the bound brush and what was set on it.
     */
    public static void clearDevice(Context context) {
        remove(context, "bind_address", UserConfig.DEVICE_DID, "mode_gear", "custom_mode",
                "IS_NEED_SYNC", "pair_time_mills", "firmware_version");
    }

    /**
     * All the removals share one editor and one apply, so the keys are removed together.
     */
    private static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = sp(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}

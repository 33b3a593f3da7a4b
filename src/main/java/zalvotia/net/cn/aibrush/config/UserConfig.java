/*
 * Gathers key strings for stored user, token, third-party login and device data, together with a
 * minimum password length, a low-battery threshold and firmware version strings.
 */
package zalvotia.net.cn.aibrush.config;

public class UserConfig {

    /**
     * Not final, so any caller can change the minimum password length for the rest of the process.
     */
    public static int PWD_MIN_LENGTH = 8;
    /*                                   数据配置key在这里                                  */

    // 用户相关
    public static String USER_ID = "USER_ID";
    /**
     * These keys are non-final public statics; reassigning one changes the key every later reader
     * and writer uses, leaving values saved under the old key unreachable.
     */
    public static String DID = "DID";
    public static String USER_EMAIL = "USER_EMAIL";
    public static String USER_NICK_NAME = "USER_NICK_NAME";
    public static String USER_PHOTO = "USER_PHOTO"; // 头像
    public static String TOKEN_DATA = "TOKEN_DATA";
    public static String TOKEN_TIME = "TOKEN_TIME";
    public static String CLIENT_ID = "CLIENT_ID";

    // 第三方登陆的id
    public static String QQ_ID = "QQ_ID";
    public static String WECHAT_ID = "WECHAT_ID";
    public static String FACEBOOK_ID = "FACEBOOK_ID";
    public static String MICROBLOG_ID = "MICROBLOG_ID";

    /**
     * These two keys are spelled in lower case and equal their own field names, unlike the
     * upper-case keys above.
     */
    public static String manufacturerId = "manufacturerId";
    public static String modelId = "modelId";
    public static String DEVICE_DID = "DEVICE_DID";
    // 退出相关
    public static final String USER_EXIT_DISCONNECT = "USER_EXIT_DISCONNECT";

    /**
     * Plain int constant with value 10; the final modifier keeps it fixed at runtime.
     */
    public static final int BATTERY_LOW = 10;

    public static final String NEED_UPDATE_VERSION_BY02 = "BY02H4S3.0_20200506";
    public static final String NEED_UPDATE_VERSION_BY09 = "BY09H1S1.0";
    public static final String NEED_UPDATE_VERSION_BY09_GOAL = "BY09H1S1.0_20201010";
}

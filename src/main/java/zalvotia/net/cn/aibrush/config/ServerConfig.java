/*
 * Collects server constants: an API key and base URL, both non-final and so changeable at runtime,
 * numeric result codes, and a static-file host with an icon file suffix.
 */
package zalvotia.net.cn.aibrush.config;

public class ServerConfig {
    public static String SERVER_KEY = "YOUR_SERVER_KEY";
    // 接口地址, ends with "/"; MyHttpUtils reads it on every call
    public static String BASE_URL = "http://api-server.example/";
    // 错误信息
    public final static int SERVER_OK = 200;
    /**
     * The result codes all share one int space with `SERVER_OK`, so a single code value can be
     * tested against each of them directly.
     */
    public final static int ERR_NEWORK = 400;
    public final static int ERR_SERVER = 500;
    public final static int ERR_PARAMETER = 20101;
    public final static int ERR_EMAIL_ERR = 20102;
    public final static int ERR_EMAIL_REPEAT = 20103;
    public final static int ERR_LOGIN_EXIT = 20998;
    public final static int ERR_EXPIRED = 20999;


    /**
     * Unlike `BASE_URL`, these two strings are final and cannot be reassigned.
     */
    public static final String SOURCE_HEAD_URL = "http://static-files.example/";
    public static final String ICON_URL_END = "_brush_icon.png";

}

package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.entity.ShareItem;

/**
 * Settings of this build: OSS storage for avatars, image hosts and the screens the launch opens.
 */
public class ProductConfig {
    // OSS
    public static String endPoint = "http://oss-files.example";
    public static String BucketName = "aibrush";
    // the app server's path (after ServerConfig.BASE_URL) that hands the signed-in user
    // short-lived OSS credentials; the app holds no storage key
    public static String STS_PATH = "api/oss/stsToken";
    // folder of the avatar object keys, ends with "/"
    public static String ossFile = "avatar/";
    // public address of the bucket: HTTP_SERVER_AVATAR + object key shows an avatar
    public static String HTTP_SERVER_AVATAR = "http://oss-files.example/aibrush/";

    public static String SOURCE_HEAD_URL = ServerConfig.SOURCE_HEAD_URL;
    // the privacy policy page, opened in WebViewActivity
    public static String PRIVACY_URL = SOURCE_HEAD_URL + "app/privacy.html";
    // the shop for brush heads (Config.link); empty: this build links none
    public static String BUY_URL = "https://brush-shop.example/nahradni-hlavice/";

    // 已登录 / 未登录 时启动页之后打开的页面
    public static Class<?> CLASS_SPLASH_TO = MainActivity.class;
    public static Class<?> CLASS_LOGIN_TO = LoginActivity.class;

    // 分享平台, in the order the share dialog shows them
    public static ShareItem[] SHARE_ITEMS = {
            new ShareItem(ShareItem.ShareItemType.TYPE_WECHAT, R.drawable.ic_login_wechat),
            new ShareItem(ShareItem.ShareItemType.TYPE_WECHAT_MOMENTS, R.mipmap.ic_share_moments),
            new ShareItem(ShareItem.ShareItemType.TYPE_Q_ZONE, R.drawable.ic_login_qq),
            new ShareItem(ShareItem.ShareItemType.TYPE_SINA, R.drawable.ic_login_microblog),
            new ShareItem(ShareItem.ShareItemType.TYPE_FACEBOOK, R.drawable.ic_login_facebook)};
}

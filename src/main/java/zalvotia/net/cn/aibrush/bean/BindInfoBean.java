package zalvotia.net.cn.aibrush.bean;

/**
 * A third-party account bound to the user: type 1 WeChat, 2 QQ, 3 Weibo, 4 Facebook.
 */
public class BindInfoBean {
    private int type;
    private String openId;

    public int getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }
}

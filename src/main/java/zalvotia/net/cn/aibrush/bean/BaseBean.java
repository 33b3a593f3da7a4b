package zalvotia.net.cn.aibrush.bean;

/**
 * The envelope of every server reply: screens read only the code.
 */
public class BaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}

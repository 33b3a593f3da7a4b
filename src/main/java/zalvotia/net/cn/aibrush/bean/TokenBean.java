/*
 * Server reply that carries a token string beside the BaseBean fields.
 */
package zalvotia.net.cn.aibrush.bean;

public class TokenBean extends BaseBean {
    private String token;

    public String getToken() {
        return token;
    }
}

package zalvotia.net.cn.aibrush.bean;

import java.util.List;

/**
 * A sign-in reply: token and bindInfo sit beside code, the account under data.
 */
public class LoginBean extends BaseBean {
    private String token;
    private DataEntity data;
    private List<BindInfoBean> bindInfo;

    public String getToken() {
        return token;
    }

    public DataEntity getData() {
        return data;
    }

    public List<BindInfoBean> getBindInfo() {
        return bindInfo;
    }

    public static class DataEntity {
        private int appUserId;
        private String username;
        private String nickname;
        // OSS object key of the avatar, shown under ProductConfig.HTTP_SERVER_AVATAR
        private String photo;

        public int getAppUserId() {
            return appUserId;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }
    }
}

/*
 * Performs password logins and third-party logins, and saves the resulting session on the device.
 * Both post methods send the device description, the device language and SERVER_KEY. They run
 * asynchronously and report through OnLoginListener. saveUserData takes a LoginBean, as delivered
 * to onSuccess. It writes the email, user id, nickname, token, token time, photo and each bound
 * third-party open id into SPUtils, using the Context given to the constructor.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.BindInfoBean;
import zalvotia.net.cn.aibrush.bean.LoginBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.DeviceInfo;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;

import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUtils {
    private static String TAG = LoginUtils.class.getSimpleName();
    /**
     * Used only by saveUserData, for SPUtils storage and for the app-name fallback string.
     */
    private Context mContext;

    public LoginUtils(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Any 2xx body goes to onSuccess whatever it contains, so the caller must read the bean to
     * tell an accepted login from a rejected one.
     */
    public void postLoginUser(String userName, String pwd, OnLoginListener listener) {
        Call<LoginBean> call = MyHttpUtils.getInstance().httpPost().postLoginUser(userName, pwd, DeviceInfo.getDeviceInfo(), DeviceInfo.getDeviceLanguage(), ServerConfig.SERVER_KEY);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.isSuccessful()) {
                    LoginBean body = response.body();
                    if (body != null) {
                        listener.onSuccess(body);
                    } else {
                        listener.onFailed();
                        L.e(TAG, "响应失败:" + response.code());
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // Unlike the HTTP-error branches above, a transport failure here calls onFailed
                // without logging.
                listener.onFailed();
            }
        });
    }

    /**
     * openId identifies the account at the provider chosen by type. The request fields and the
     * result handling otherwise match postLoginUser.
     */
    public void postThirdLoginUser(String openId, int type, OnLoginListener listener) {
        Call<LoginBean> call = MyHttpUtils.getInstance().httpPost().postThirdLoginUser(openId, type, DeviceInfo.getDeviceInfo(), DeviceInfo.getDeviceLanguage(), ServerConfig.SERVER_KEY);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.isSuccessful()) {
                    LoginBean body = response.body();
                    if (body != null) {
                        listener.onSuccess(body);
                    } else {
                        listener.onFailed();
                        L.e(TAG, "响应失败:" + response.code());
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                listener.onFailed();
            }
        });
    }

    /**
     * Calls getData() without a null check, so the bean must carry user data, as from a successful
     * login.
     */
    public void saveUserData(LoginBean bean) {
        String userEmail = bean.getData().getUsername();
        if (isUserNameOk(userEmail)) {
            SPUtils.put(mContext, UserConfig.USER_EMAIL, userEmail);
        } else {
            SPUtils.put(mContext, UserConfig.USER_EMAIL, "");
        }
        SPUtils.put(mContext, UserConfig.USER_ID, bean.getData().getAppUserId());
        // A null nickname falls back to the app's name string.
        SPUtils.put(mContext, UserConfig.USER_NICK_NAME, bean.getData().getNickname() == null ? mContext.getResources().getString(R.string.app_name) : bean.getData().getNickname());
        SPUtils.put(mContext, UserConfig.TOKEN_DATA, bean.getToken());
        // Records the current time as the token's issue time, which GetToKenUtils.GetToKen reads
        // back for its age check.
        SPUtils.put(mContext, UserConfig.TOKEN_TIME, System.currentTimeMillis());
        SPUtils.put(mContext, UserConfig.USER_PHOTO, bean.getData().getPhoto() != null ? bean.getData().getPhoto() : "");

        // Skips null entries and ignores unknown types. Nothing is cleared, so an id stored
        // earlier for a provider missing from this list stays in SPUtils.
        List<BindInfoBean> bindInfo = bean.getBindInfo();
        if (bindInfo != null) {
            for (int i = 0; i < bindInfo.size(); i++) {
                if (bindInfo.get(i) != null) {
                    BindInfoBean infoBean = bindInfo.get(i);
                    int type = infoBean.getType();
                    switch (type) {
                        case 1:
                            //微信
                            SPUtils.put(mContext, UserConfig.WECHAT_ID, infoBean.getOpenId());
                            break;
                        case 2:
                            //QQ
                            SPUtils.put(mContext, UserConfig.QQ_ID, infoBean.getOpenId());
                            break;
                        case 3:
                            //微博
                            SPUtils.put(mContext, UserConfig.MICROBLOG_ID, infoBean.getOpenId());
                            break;
                        case 4:
                            //facebook
                            SPUtils.put(mContext, UserConfig.FACEBOOK_ID, infoBean.getOpenId());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private boolean isUserNameOk(String userName) {
        if (userName == null || userName.equals("")) {
            return false;
        }
        String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        return Pattern.matches(regex, userName);
    }

    public interface OnLoginListener {
        void onSuccess(LoginBean bean);
        void onFailed();
    }
}

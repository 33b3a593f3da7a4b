/*
 * Signs a user in with an email and password or through one of four social networks, then opens
 * the main screen. setForm gates the sign-in button through a Boolean view tag that onClick reads,
 * and social icons run authorize, which hands an open id to the same onLogin handler used by email
 * sign-in. A successful answer saves the user, fetches the bound brush list and then always calls
 * openMain. openMain closes the loading dialog, starts the main screen and closes every activity
 * registered with ExitActivityManageUtil. The package-visible static helpers keep no activity
 * state, so other sign-in screens can call them with their own views.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.WebViewActivity;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.activity.device.http.SaveDeviceDataUtil;
import zalvotia.net.cn.aibrush.activity.user.http.LoginUtils;
import zalvotia.net.cn.aibrush.bean.GetBindDeviceListBean;
import zalvotia.net.cn.aibrush.bean.LoginBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Pattern;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录: sign in with email and password, or with a social account.
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.et_login_user_name)
    MyEditText mEtLoginUserName;
    @BindView(R.id.et_login_user_pwd)
    MyEditText mEtLoginUserPwd;
    @BindView(R.id.tv_login_registered)
    TextView mTvLoginRegistered;
    @BindView(R.id.tv_login_forget_pwd)
    TextView mTvLoginForgetPwd;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.img_login_wechat)
    ImageView mImgLoginWechat;
    @BindView(R.id.img_login_qq)
    ImageView mImgLoginQq;
    @BindView(R.id.img_login_microblog)
    ImageView mImgLoginMicroblog;
    @BindView(R.id.img_login_facebook)
    ImageView mImgLoginFacebook;
    @BindView(R.id.tv_user_privacy)
    TextView tv_user_privacy;

    // social account type t (1 WeChat, 2 QQ, 3 Weibo, 4 Facebook) is at index t - 1
    private static final String[] THIRD_NAMES = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME, Facebook.NAME};
    /**
     * Kept in the same order as THIRD_NAMES; the entry for a type is shown when that network's
     * client is not usable.
     */
    private static final int[] THIRD_INSTALL = {R.string.login_other_install_wechat, R.string.login_other_install_qq,
            R.string.login_other_install_microblog, R.string.login_other_install_facebook};

    private LoginUtils mLoginUtils;
    private LoadingIosDialog mLoadingIosDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registered so that exitActivity in openMain also closes this screen after sign-in.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
    }

    @Override
    protected void initData() {
        // Both objects are handed to setForm in initListener, so they must exist before it runs.
        mLoginUtils = new LoginUtils(mContext);
        mLoadingIosDialog = new LoadingIosDialog(mContext);
    }

    @Override
    protected void initListener() {
        mTvLogin.setOnClickListener(this);
        mTvLoginRegistered.setOnClickListener(this);
        mTvLoginForgetPwd.setOnClickListener(this);
        // The icons' order sets their type: the first icon is type 1 (WeChat), the fourth is type
        // 4 (Facebook).
        setForm(this, mLoginUtils, mLoadingIosDialog, mTvLogin, mEtLoginUserName, mEtLoginUserPwd, tv_user_privacy,
                mImgLoginWechat, mImgLoginQq, mImgLoginMicroblog, mImgLoginFacebook);
    }

    @Override
    public void onClick(View view) {
        // The Boolean tag is unboxed here, which needs setForm to have set it before any click;
        // while it is false, the sign-in click does nothing.
        if (view.getId() == R.id.tv_login && (boolean) mTvLogin.getTag()) {
            // Trimmed, so spaces typed around the email or password are not sent.
            String userName = mEtLoginUserName.getText().toString().trim();
            String pwd = mEtLoginUserPwd.getText().toString().trim();
            // The password is checked only after the email passes, so at most one error toast
            // appears.
            if (isUserNameOk(userName) && isPwdOk(pwd)) {
                mLoadingIosDialog.show();
                // The password goes through Config.getMD5 before it is sent, not as typed.
                mLoginUtils.postLoginUser(userName, Config.getMD5(pwd), onLogin(this, mLoginUtils, mLoadingIosDialog));
            }
        } else if (view.getId() == R.id.tv_login_registered) {
            startActivity(new Intent(mContext, RegisteredActivity.class));
        } else if (view.getId() == R.id.tv_login_forget_pwd) {
            startActivity(new Intent(mContext, ForgetPwdActivity.class));
        }
    }

    /**
     * The answer to a sign-in: on 200 the account and its bound brush are kept, the sign-in screens close and the
     * main screen opens.
     */
    private static LoginUtils.OnLoginListener onLogin(Activity activity, LoginUtils loginUtils, LoadingIosDialog dialog) {
        // Shared by email sign-in and every social sign-in, so both end in the same save-and-open
        // path.
        return new LoginUtils.OnLoginListener() {
            @Override
            public void onSuccess(LoginBean bean) {
                if (bean.getCode() == ServerConfig.SERVER_OK) {
                    // The user is saved first; the device request then uses the id and token from
                    // the same answer.
                    loginUtils.saveUserData(bean);
                    getBindDevice(activity, dialog, bean.getData().getAppUserId(), bean.getToken());
                } else {
                    dialog.dismiss();
                    // Example: code 20105 shows the wrong-password toast, 20104 the not-registered
                    // toast, and any code not listed goes to HttpCodeIm.
                    showRefusal(bean.getCode(), ServerConfig.ERR_EMAIL_ERR, R.string.login_email_err, 20104, R.string.email_no_reg,
                            20105, R.string.login_pwd_err);
                }
            }

            @Override
            public void onFailed() {
                dialog.dismiss();
                // A request failure is reported as the network error code through the same
                // handler.
                HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
            }
        };
    }

    /**
     * The brush bound to the account is kept, as the splash keeps it, before the main screen opens.
     */
    private static void getBindDevice(Activity activity, LoadingIosDialog dialog, int appUserId, String token) {
        // The loading dialog stays up through this second request and is dismissed only in
        // openMain.
        new DeviceUtils().getDeviceList(appUserId, token, new DeviceUtils.OnGetBindDeviceListener() {
            @Override
            public void onSuccess(GetBindDeviceListBean bean) {
                if (bean.getCode() == ServerConfig.SERVER_OK) {
                    // The brush list is stored only on a 200 answer; any other code still opens
                    // the main screen, without it.
                    new SaveDeviceDataUtil(DBHelper.getInstance(activity)).saveBindDevice(bean);
                }
                openMain(activity, dialog);
            }

            @Override
            public void onFailed() {
                // A failed device request also continues, so sign-in never stops on the device
                // list.
                openMain(activity, dialog);
            }
        });
    }

    private static void openMain(Activity activity, LoadingIosDialog dialog) {
        dialog.dismiss();
        // The main screen is started before the tracked activities are closed.
        activity.startActivity(new Intent(activity, ProductConfig.CLASS_SPLASH_TO));
        ExitActivityManageUtil.getInstance().exitActivity();
    }

    /**
     * What the sign-in and register screens share: their button may be pressed while an email is typed and the
     * password is long enough; the privacy link; the social sign-in icons (WeChat, QQ, Weibo, Facebook).
     */
    static void setForm(Activity activity, LoginUtils loginUtils, LoadingIosDialog dialog, TextView button,
                        EditText userName, EditText pwd, TextView privacy, View... icons) {
        // Clicks do nothing until the watcher first enables the button.
        button.setTag(false);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: any non-empty email plus a password of PWD_MIN_LENGTH trimmed
                // characters enables the button; the email and password formats are checked only
                // on click.
                setBtnEnabled(button, userName.getText().toString().trim().length() > 0
                        && pwd.getText().toString().trim().length() >= UserConfig.PWD_MIN_LENGTH);
            }
        };
        // One watcher on both fields, so an edit to either one re-evaluates both.
        userName.addTextChangedListener(watcher);
        pwd.addTextChangedListener(watcher);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, WebViewActivity.class)
                        .putExtra("url", ProductConfig.PRIVACY_URL)
                        .putExtra("title", activity.getString(R.string.user_privacy)));
            }
        });
        for (int i = 0; i < icons.length; i++) {
            // Copied per pass so each listener keeps its own type: index 0 gives type 1.
            int type = i + 1;
            icons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authorize(activity, type, new OnAuthorizeListener() {
                        @Override
                        public void onAuthorize(String openId) {
                            // The dialog appears only once authorization has returned an open id.
                            dialog.show();
                            loginUtils.postThirdLoginUser(openId, type, onLogin(activity, loginUtils, dialog));
                        }
                    });
                }
            });
        }
    }

    /**
     * Tells the user why the server refused an account request: codesAndTexts pairs codes with their strings; any
     * other code goes to HttpCodeIm.
     */
    static void showRefusal(int code, int... codesAndTexts) {
        // Codes sit at even indexes with their string at the next index, and the first match wins;
        // with the sign-in pairs, code 20104 matches at index 2 and shows the string at index 3.
        for (int i = 0; i < codesAndTexts.length; i += 2) {
            if (codesAndTexts[i] == code) {
                T.getInstance().showShort(codesAndTexts[i + 1]);
                return;
            }
        }
        HttpCodeIm.getInstance().onCode(code);
    }

    /**
     * ShareSDK's sign-in on the social network of type (1 WeChat, 2 QQ, 3 Weibo, 4 Facebook); its open id reaches
     * listener on the main thread.
     */
    static void authorize(Activity activity, int type, OnAuthorizeListener listener) {
        // type must be 1 to 4, since it indexes THIRD_NAMES and THIRD_INSTALL at type - 1.
        Platform platform = ShareSDK.getPlatform(THIRD_NAMES[type - 1]);
        // If the network's client is not usable, only the install hint is shown and no
        // authorization starts.
        if (!platform.isClientValid()) {
            T.getInstance().showShort(THIRD_INSTALL[type - 1]);
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                // ShareSDK callbacks are not assumed to come on the main thread, so the listener
                // call and the error toast are posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The open id sent to the server is the user id that the platform's stored
                        // data holds after authorizing.
                        listener.onAuthorize(p.getDb().getUserId());
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.getInstance().showShort(R.string.login_other_failed);
                    }
                });
            }

            // A cancelled authorization shows nothing and leaves the screen as it was.
            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        // The action listener is set first so the result of this call is delivered to it.
        platform.authorize();
    }

    interface OnAuthorizeListener {
        void onAuthorize(String openId);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }

    /**
     * The tag of a form button holds whether it may be pressed, and its look follows.
     */
    static void setBtnEnabled(TextView button, boolean enabled) {
        // The tag is what the sign-in click reads, and the background and text colour only mirror
        // it.
        button.setTag(enabled);
        button.setBackgroundResource(enabled ? R.drawable.bg_btn : R.drawable.bg_btn_gray);
        button.setTextColor(button.getResources().getColor(enabled ? R.color.whiteTheme : R.color.public_title_hint_black));
    }

    static boolean isUserNameOk(String userName) {
        // Pattern.matches needs the whole string to match: a local part, "@", a domain and a final
        // dot-part of two to four letters, so an ending of one or five letters is refused.
        if (Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", userName)) {
            return true;
        }
        T.getInstance().showShort(R.string.login_email_err);
        return false;
    }

    static boolean isPwdOk(String pwd) {
        // Needs 8 to 16 letters or digits, not all digits and not all letters: "abcd1234" passes,
        // while "12345678", "abcdefgh" or anything with a symbol fails.
        if (Pattern.matches("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}", pwd)) {
            return true;
        }
        T.getInstance().showShort(R.string.login_pwd_format);
        return false;
    }
}

package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.user.http.LoginUtils;
import zalvotia.net.cn.aibrush.bean.LoginBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 登录: sign in with email and password.
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener {

    MyEditText mEtLoginUserName;
    MyEditText mEtLoginUserPwd;
    TextView mTvLoginRegistered;
    TextView mTvLoginForgetPwd;
    TextView mTvLogin;
    ImageView mImgLoginWechat;
    ImageView mImgLoginQq;
    ImageView mImgLoginMicroblog;
    ImageView mImgLoginFacebook;
    TextView tv_user_privacy;

    private LoginUtils mLoginUtils;
    private LoadingIosDialog mLoadingIosDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
    }

    @Override
    protected void initData() {
        mLoginUtils = new LoginUtils(mContext);
        mLoadingIosDialog = new LoadingIosDialog(mContext);
    }

    @Override
    protected void initListener() {
        mTvLogin.setTag(false);
        mTvLogin.setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setBtnEnabled(mTvLogin, mEtLoginUserName.getText().toString().trim().length() > 0
                        && mEtLoginUserPwd.getText().toString().trim().length() >= UserConfig.PWD_MIN_LENGTH);
            }
        };
        mEtLoginUserName.addTextChangedListener(watcher);
        mEtLoginUserPwd.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_login && (boolean) mTvLogin.getTag()) {
            String userName = mEtLoginUserName.getText().toString().trim();
            String pwd = mEtLoginUserPwd.getText().toString().trim();
            if (isUserNameOk(userName) && isPwdOk(pwd)) {
                login(userName, pwd);
            }
        }
    }

    private void login(String userName, String pwd) {
        mLoadingIosDialog.show();
        mLoginUtils.postLoginUser(userName, Config.getMD5(pwd), new LoginUtils.OnLoginListener() {
            @Override
            public void onSuccess(LoginBean bean) {
                mLoadingIosDialog.dismiss();
                switch (bean.getCode()) {
                    case 200:
                        mLoginUtils.saveUserData(bean);
                        startActivity(new Intent(mContext, ProductConfig.CLASS_SPLASH_TO));
                        finish();
                        break;
                    case 20102: //邮箱错误
                        T.getInstance().showShort(R.string.login_email_err);
                        break;
                    case 20104: //邮箱未被注册
                        T.getInstance().showShort(R.string.email_no_reg);
                        break;
                    case 20105: //密码错误
                        T.getInstance().showShort(R.string.login_pwd_err);
                        break;
                    default:
                        HttpCodeIm.getInstance().onCode(bean.getCode());
                        break;
                }
            }

            @Override
            public void onFailed() {
                mLoadingIosDialog.dismiss();
                HttpCodeIm.getInstance().onCode(400);
            }
        });
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }

    /**
     * The tag of a form button holds whether it may be pressed, and its look follows.
     */
    static void setBtnEnabled(TextView button, boolean enabled) {
        button.setTag(enabled);
        button.setBackgroundResource(enabled ? R.drawable.bg_btn : R.drawable.bg_btn_gray);
        button.setTextColor(button.getResources().getColor(enabled ? R.color.whiteTheme : R.color.public_title_hint_black));
    }

    static boolean isUserNameOk(String userName) {
        if (Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", userName)) {
            return true;
        }
        T.getInstance().showShort(R.string.login_email_err);
        return false;
    }

    static boolean isPwdOk(String pwd) {
        if (Pattern.matches("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}", pwd)) {
            return true;
        }
        T.getInstance().showShort(R.string.login_pwd_format);
        return false;
    }
}

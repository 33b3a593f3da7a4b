/*
 * Registration form for an email and password account. LoginActivity.setForm, which the sign-in
 * screen also uses, is handed this form's fields, button, privacy text and social icons. onClick
 * registers only while the OK button's tag is true and both inputs pass LoginActivity's checks.
 * The password is MD5-hashed before it is sent. On SERVER_OK, LoginUtils stores the returned
 * account, FirstLoginDataActivity starts, and ExitActivityManageUtil.exitActivity is called.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.user.http.LoginUtils;
import zalvotia.net.cn.aibrush.activity.user.http.RegisteredUtils;
import zalvotia.net.cn.aibrush.bean.RegisteredBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;

/**
 * 注册: a new account by email and password, signed in at once; the profile screen follows.
 */
public class RegisteredActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.ed_registered_user_name)
    MyEditText mEdRegisteredUserName;
    @BindView(R.id.ed_registered_user_pwd)
    MyEditText mEdRegisteredUserPwd;
    @BindView(R.id.tv_registered_login)
    TextView mTvRegisteredLogin;
    @BindView(R.id.tv_registered_ok)
    TextView mTvRegisteredOk;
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

    /**
     * Stores the account from a successful registration, the same way the sign-in flow does.
     */
    private LoginUtils mLoginUtils;
    private LoadingIosDialog mLoadingIosDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initView() {
        // Registered with the exit manager so the exitActivity call after registration reaches
        // this screen too.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
    }

    @Override
    protected void initData() {
        mLoginUtils = new LoginUtils(mContext);
        mLoadingIosDialog = new LoadingIosDialog(mContext);
    }

    @Override
    protected void initListener() {
        mTvRegisteredOk.setOnClickListener(this);
        mTvRegisteredLogin.setOnClickListener(this);
        // The form's behaviour and the social icons come from LoginActivity, which uses the same
        // loading dialog and LoginUtils.
        LoginActivity.setForm(this, mLoginUtils, mLoadingIosDialog, mTvRegisteredOk, mEdRegisteredUserName,
                mEdRegisteredUserPwd, tv_user_privacy, mImgLoginWechat, mImgLoginQq, mImgLoginMicroblog, mImgLoginFacebook);
    }

    @Override
    public void onClick(View view) {
        // The sign-in link just finishes this screen.
        if (view.getId() == R.id.tv_registered_login) {
            finish();
        } else if ((boolean) mTvRegisteredOk.getTag()) {
            String email = mEdRegisteredUserName.getText().toString().trim();
            String pwd = mEdRegisteredUserPwd.getText().toString().trim();
            // && stops at the email check, so an invalid email skips the password check.
            if (LoginActivity.isUserNameOk(email) && LoginActivity.isPwdOk(pwd)) {
                register(email, pwd);
            }
        }
    }

    private void register(String email, String pwd) {
        mLoadingIosDialog.show();
        // Only the MD5 of the trimmed password is sent.
        new RegisteredUtils().postRegisteredUser(email, Config.getMD5(pwd), new RegisteredUtils.OnRegisteredListener() {
            @Override
            public void onSuccess(RegisteredBean bean) {
                mLoadingIosDialog.dismiss();
                if (bean.getCode() == ServerConfig.SERVER_OK) {
                    // The account is saved before the profile screen starts, so that screen can
                    // read it.
                    mLoginUtils.saveUserData(bean);
                    startActivity(new Intent(mContext, FirstLoginDataActivity.class));
                    ExitActivityManageUtil.getInstance().exitActivity();
                } else {
                    // One code is mapped to the email-format message and another to the
                    // already-registered message.
                    LoginActivity.showRefusal(bean.getCode(), ServerConfig.ERR_EMAIL_ERR, R.string.login_email_err, ServerConfig.ERR_EMAIL_REPEAT, R.string.email_registered);
                }
            }

            @Override
            public void onFailed() {
                mLoadingIosDialog.dismiss();
                HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
            }
        });
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }
}

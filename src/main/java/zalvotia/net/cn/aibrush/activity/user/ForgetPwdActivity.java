/*
 * Drives a password-reset screen: the user types an email-format account name, asks the server to
 * email a verification code, then submits that code with a new password. A 120-second resend
 * cooldown is counted down in sendEmailTime by SEND_EMAIL_TIME handler messages, one per second.
 * The time of the last successful send is kept on the InitApplication instance, so a reopened
 * screen resumes the countdown. A TextWatcher on all three inputs keeps a Boolean tag on the
 * confirm button, which the click handler checks before regex validation and the ForgetPwdUtils
 * request.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.user.http.ForgetPwdUtils;
import zalvotia.net.cn.aibrush.bean.ForgetPwdBean;
import zalvotia.net.cn.aibrush.bean.SendEmailBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 忘记密码（验证页面）
 */
public class ForgetPwdActivity extends AppBaseActivity {

    /**
     * These five view fields are assigned by ForgetPwdActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.ed_forget_user_name)
    MyEditText mEdForgetUserName;
    @BindView(R.id.ed_forget_code)
    MyEditText mEdForgetCode;
    @BindView(R.id.tv_forget_get_code)
    TextView mTvForgetGetCode;
    @BindView(R.id.ed_forget_new_pwd)
    MyEditText mEdForgetNewPwd;
    @BindView(R.id.tv_forget_pwd_ok)
    TextView mTvForgetPwdOk;

    /**
     * Assigned in initView and read by initData and the send-email success path; it carries the
     * last successful send time beyond this activity instance.
     */
    private InitApplication mApplication;

    //还剩多少秒才能再次发送邮件
    private int sendEmailTime = 0;
    //发送邮件的时间间隔, 单位秒
    private int sendTime = 2* 60;

    private ForgetPwdUtils mForgetPwdUtils;
    private LoadingIosDialog mLoadingIosDialog;
    //发送邮件定时器用的Message的what值
    private static final int SEND_EMAIL_TIME = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * Reads mApplication, so it relies on initView having run first. It rebuilds the remaining
     * cooldown from the stored send time: if the last send was 45 s ago, elapsedMillis is 45000,
     * which is below 120000, so sendEmailTime becomes 120 - 45 = 75.
     */
    @Override
    protected void initData() {
        if(mForgetPwdUtils == null){
            mForgetPwdUtils = new ForgetPwdUtils();
        }
        if(mLoadingIosDialog == null){
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        long elapsedMillis = System.currentTimeMillis() - mApplication.getSendEmailTime();
        if(elapsedMillis >= (sendTime*1000)){
            sendEmailTime = 0;
        }else{
            sendEmailTime = sendTime - (int)(elapsedMillis/1000);
        }
        // Starts the tick chain at once; with sendEmailTime 0 it only sets the button label, and
        // with 75 the first tick shows "74S".
        mHandler.sendEmptyMessage(SEND_EMAIL_TIME);
    }

    @Override
    protected void initView() {
        // Registers this activity with the exit manager through a weak reference, so that registry
        // holds no strong reference to it.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        mApplication = InitApplication.getInstance();
        mTvTopTitle.setText(R.string.forget_pwd);
        mTvTopTitle.setTextColor(mContext.getResources().getColor(R.color.public_main_green));
    }

    /**
     * Each SEND_EMAIL_TIME tick decrements first and then displays. It posts the next tick only
     * while the count was positive, so the chain stops by itself and restores the send label once
     * the count reaches zero.
     */
    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case SEND_EMAIL_TIME:
                if(sendEmailTime > 0){ //每隔1s 修改按钮显示时间
                    --sendEmailTime;
                    mTvForgetGetCode.setText(sendEmailTime + "S");
                    mHandler.sendEmptyMessageDelayed(SEND_EMAIL_TIME, 1000);
                }else{
                    mTvForgetGetCode.setText(mContext.getResources().getString(R.string.forget_pwd_send_email));
                }
                break;
        }
    }

    @Override
    protected void initListener() {
        MyListener listener = new MyListener();
        mTvForgetGetCode.setOnClickListener(listener);
        mTvForgetPwdOk.setOnClickListener(listener);
        // The tag starts false because the click handler casts it to boolean; the TextWatcher
        // flips it as the inputs change.
        mTvForgetPwdOk.setTag(false);
        mEdForgetUserName.addTextChangedListener(mTextWatcher);
        mEdForgetCode.addTextChangedListener(mTextWatcher);
        mEdForgetNewPwd.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mForgetPwdUtils = null;
    }

    private class MyListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_forget_get_code: //发送邮件
                    if(sendEmailTime > 0){ //发送邮件间隔为120秒. 120秒没到,直接return.
                        return;
                    }
                    // Claiming the full cooldown before validation and the request makes a second
                    // click during the request return early. Every failure path puts it back to 0,
                    // and only the success path starts the countdown ticks.
                    sendEmailTime = sendTime;
                    String userName = mEdForgetUserName.getText().toString().trim();
                    if (isUserNameOk(userName)) {
                        sendEmail(userName);
                    }else{
                        // An invalid account name releases the claim at once, so the button stays
                        // usable.
                        sendEmailTime = 0;
                    }
                    break;
                case R.id.tv_forget_pwd_ok: //密码修改
                    if(!((boolean)mTvForgetPwdOk.getTag())){ //判断"确定"按钮点击的条件是否满足 如果不满足直接return
                        return;
                    }
                    String userName_forget = mEdForgetUserName.getText().toString().trim();
                    String code = mEdForgetCode.getText().toString().trim();
                    String pwdNew = mEdForgetNewPwd.getText().toString().trim();
                    boolean isUserNameOk = isUserNameOk(userName_forget);
                    boolean isPwdOk = isPwdOk(pwdNew);
                    // Both checks run before this test, so each can show its own toast; the code
                    // field is only length-checked, by btnOk.
                    if(isUserNameOk && isPwdOk){ //判断用户名和新密码的格式是否正确
                        forgetPwd(userName_forget, pwdNew, code);
                    }
                    break;
            }
        }
    }

    //判断"确定"按钮是否可以点击，让EditText内容发生变化时判断输入格式是否正确
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            btnOk(mEdForgetUserName.getText().toString().trim(), mEdForgetNewPwd.getText().toString().trim(),
                    mEdForgetCode.getText().toString().trim()); //判断在修改密码界面的"确定"按钮是否可点击
        }
    };

    /**
     * 判断"确定"按钮是否可以点击
     * @param userName  用户名
     * @param pwd       密码
     * @param code      验证码
     */
    private void btnOk(String userName, String pwd, String code) {

        // Enabling needs the trimmed account name and password each to be at least
        // UserConfig.PWD_MIN_LENGTH characters and the code at least 4 characters; the format
        // itself is checked later, on click.
        if (pwd.length() >= UserConfig.PWD_MIN_LENGTH && userName.length() >= UserConfig.PWD_MIN_LENGTH && code.length() > 3) {
            mTvForgetPwdOk.setBackgroundResource(R.drawable.bg_btn); //按钮可用
            mTvForgetPwdOk.setTextColor(mContext.getResources().getColor(R.color.whiteTheme));
            mTvForgetPwdOk.setTag(true);
        }else{
            mTvForgetPwdOk.setTag(false);
            mTvForgetPwdOk.setBackgroundResource(R.drawable.bg_btn_gray);
            mTvForgetPwdOk.setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
        }
    }
    /**
     * Shows the loading dialog and sends the new password, passed through Config.getMD5, together
     * with the code. On SERVER_OK it shows a toast and closes the screen; other codes leave the
     * screen open.
     */
    private void forgetPwd(String userName, String pwd, String code){
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        mForgetPwdUtils.postForgetPwd(userName, Config.getMD5(pwd), code, new ForgetPwdUtils.OnForgetListener() {
            @Override
            public void onSuccess(ForgetPwdBean bean) {
                if (bean != null) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                    int code = bean.getCode();
                    switch (code) {
                        case ServerConfig.SERVER_OK://请求成功
                            T.getInstance().showShort(R.string.reset_pwd_ok); //重置密码成功
                            finish();
                            break;
                        case 20113: //找回密码验证码失败
                            T.getInstance().showShort(R.string.code_err);
                            break;
                        case 20114: //找回密码验证码过期
                            T.getInstance().showShort(R.string.code_expired);
                            break;
                        case 20103: //用户未绑定邮箱
                            T.getInstance().showShort(R.string.email_bind_err);
                            break;
                        default:
                            httpDataProcess(code);
                            break;
                    }
                } else {
                    // A null bean is treated like a network failure, which also dismisses the
                    // dialog that this branch skipped.
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                httpDataProcess(ServerConfig.ERR_NEWORK);
            }
        });
    }

    /**
     * Requests the verification email for the account name. On SERVER_OK it records the current
     * time on the application and starts the tick chain from the 120 already claimed in onClick,
     * so the first value shown is "119S".
     */
    private void sendEmail(String userName) {
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        mForgetPwdUtils.postSendEmail(userName, new ForgetPwdUtils.OnSendEmailListener() {
            @Override
            public void onSuccess(SendEmailBean bean) {
                if (bean != null) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                    int code = bean.getCode();
                    switch (code) {
                        case ServerConfig.SERVER_OK://请求成功
                            mApplication.setSendEmailTime(System.currentTimeMillis()); //记录发送邮件的时间
                            T.getInstance().showShort(R.string.send_email_ok); //邮件发送成功
                            mHandler.sendEmptyMessage(SEND_EMAIL_TIME);
                            break;
                        case ServerConfig.ERR_EMAIL_ERR: //邮箱错误
                            // Each non-success code clears the claimed cooldown so the user can
                            // request again at once.
                            sendEmailTime = 0;
                            T.getInstance().showShort(R.string.login_email_err);
                            break;
                        case 20104: //邮箱未被注册
                            sendEmailTime = 0;
                            T.getInstance().showShort(R.string.email_no_reg);
                            break;
                        default:
                            sendEmailTime = 0;
                            httpDataProcess(code);
                            break;
                    }
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                sendEmailTime = 0;
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                httpDataProcess(ServerConfig.ERR_NEWORK);
            }
        });
    }

    private boolean isUserNameOk(String userName) {
        if (userName != null && !userName.equals("")) {
            if (Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", userName)) {
                return true;
            }else{
                T.getInstance().showShort(R.string.login_email_err);
            }
        }
        return false;
    }

    private boolean isPwdOk(String pwd) {
        if (pwd != null && !pwd.equals("")) {
            // Accepts 8 to 16 ASCII letters and digits that are neither all digits nor all
            // letters: "abc12345" passes, while "12345678" and "abcdefgh" fail and show the format
            // toast.
            if (Pattern.matches("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}", pwd)) {
                return true;
            }else {
                T.getInstance().showShort(R.string.login_pwd_format);
            }
        }
        return false;
    }

    /**
     * 通过服务器返回结果判断之后的动作
     */
    private void httpDataProcess(int code){
        // Routes every code the callers do not handle, including ServerConfig.ERR_NEWORK on
        // failure, to the shared HttpCodeIm handler.
        HttpCodeIm.getInstance().onCode(code);
    }
}

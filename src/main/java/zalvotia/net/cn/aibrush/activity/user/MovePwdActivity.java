/*
 * Screen where a signed-in user changes their password. Typing in the new-password field switches
 * the confirm button between an enabled style and a gray style, and stores that state as a Boolean
 * view tag. A click reads the tag, checks the new password's format, then sends both passwords as
 * MD5 hashes with the stored user id and token. The server's result code closes the screen, shows
 * a specific message, or goes to a shared code handler after this activity is registered with an
 * exit manager.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.user.http.MovePwdUtils;
import zalvotia.net.cn.aibrush.bean.MovePwdBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.aibrush.views.MyEditText;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.Activity;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 修改密码
 */

public class MovePwdActivity extends AppBaseActivity {

    @BindView(R.id.ed_move_pwd_old)
    MyEditText mEdMovePwdOld;
    @BindView(R.id.ed_move_pwd_new)
    MyEditText mEdMovePwdNew;
    @BindView(R.id.tv_move_pwd_ok)
    TextView mTvMovePwdOk;

    /**
     * Both helpers are created lazily in initData and reused after that.
     */
    private MovePwdUtils mMovePwdUtils;
    private LoadingIosDialog mLoadingIosDialog;

    @Override
    protected void initListener() {
        // The tag must be set before any click, because the handler unboxes it as a boolean and a
        // null tag would throw.
        mTvMovePwdOk.setTag(false);
        mTvMovePwdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击确认事件  请求服务器修改密码
                if ((boolean) mTvMovePwdOk.getTag()) {
                    String oldPwd = mEdMovePwdOld.getText().toString().trim();
                    String newPwd = mEdMovePwdNew.getText().toString().trim();
                    // Only the new password's format is checked; the old one is only trimmed
                    // before being hashed and sent.
                    if (isPwdOk(newPwd)) {
                        movePwd(oldPwd, newPwd);
                    }
                }
            }
        });
        // Only the new-password field drives the enabled state; edits to the old-password field
        // never change the button.
        mEdMovePwdNew.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            btnOk(editable.toString().trim());
        }
    };

    // 判断确认按钮能不能点击
    private void btnOk(String newPwd) {
        // Compares the trimmed length with UserConfig.PWD_MIN_LENGTH; the full format rules are
        // applied only when the button is clicked.
        if (newPwd.length() >= UserConfig.PWD_MIN_LENGTH) {
            mTvMovePwdOk.setBackgroundResource(R.drawable.bg_btn);
            mTvMovePwdOk.setTextColor(mContext.getResources().getColor(R.color.whiteTheme));
            mTvMovePwdOk.setTag(true);
        } else {
            mTvMovePwdOk.setTag(false);
            mTvMovePwdOk.setBackgroundResource(R.drawable.bg_btn_gray);
            mTvMovePwdOk.setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
        }
    }

    @Override
    protected void initView() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(R.string.move_pwd);
        }
    }

    @Override
    protected void initData() {
        if (mMovePwdUtils == null) {
            mMovePwdUtils = new MovePwdUtils();
        }
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
    }

    private void movePwd(String oldPwd, String newPwd) {
        // If the preferences are missing, the user id falls back to 0 and the token to an empty
        // string, and the request is still sent.
        int userId = (int) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        // Both passwords are hashed on the device, so the request carries only MD5 digests.
        mMovePwdUtils.postMovePwd(Config.getMD5(oldPwd), Config.getMD5(newPwd)
                , userId, token, new MovePwdUtils.OnMovePwdListener() {
                    @Override
                    public void onSuccess(MovePwdBean bean) {
                        if (bean != null) {
                            if (mLoadingIosDialog != null) {
                                mLoadingIosDialog.dismiss();
                            }
                            int code = bean.getCode();
                            // Success shows move_ok and closes the screen. Code 20105 shows
                            // login_pwd_err and 20112 shows other_no_move_pwd, and both leave the
                            // screen open. Any other code goes to the shared handler.
                            switch (bean.getCode()) {
                                case ServerConfig.SERVER_OK: {
                                    T.getInstance().showShort(R.string.move_ok);
                                    myFinish();
                                    break;
                                }
                                case 20105: {
                                    T.getInstance().showShort(R.string.login_pwd_err);
                                    break;
                                }
                                case 20112: {
                                    T.getInstance().showShort(R.string.other_no_move_pwd);
                                    break;
                                }
                                default:
                                    httpDataProcess(code);
                                    break;
                            }
                        } else {
                            L.e(mContext.getClass(), "MovePwdBean==null");
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (mLoadingIosDialog != null) {
                            mLoadingIosDialog.dismiss();
                        }
                        // A transport failure is reported with the network-error code, so it goes
                        // through the same shared handling as server codes.
                        httpDataProcess(ServerConfig.ERR_NEWORK);
                    }
                });
    }

    /**
     * 验证新密码格式
     *
     * @param pwd
     */
    private boolean isPwdOk(String pwd) {
        // Null or empty input returns false without showing a message.
        if (pwd != null && !pwd.equals("")) {
            // The whole string must be 8 to 16 ASCII letters or digits, and the two lookaheads
            // reject input that is all digits or all letters. For example, "abc12345" passes,
            // while "12345678" and "abcdefgh" fail and show the format message.
            if (Pattern.matches("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}", pwd)) { //验证密码是否合适
                return true;
            } else {
                T.getInstance().showShort(R.string.login_pwd_format);
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_pwd;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    /**
     * 仅仅用来接受http返回码。 处理统一报错业务
     *
     * @param code
     */
    private void httpDataProcess(int code) {
        // Wrapping the activity in a WeakReference lets it be garbage collected even while
        // registered.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<Activity>(MovePwdActivity.this));
        HttpCodeIm.getInstance().onCode(code);
    }
}

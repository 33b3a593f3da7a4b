/*
 * Wires the login screen's two input fields, text buttons, four social icons and privacy text into
 * fields of a LoginActivity by looking each view up by id under one source view. The constructor
 * does every lookup at once. unbind later nulls the same ten fields and detaches the activity, and
 * it can succeed only once per binding.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks this binding as cleared.
   */
  private LoginActivity target;

  /**
   * Uses the activity window's decor view as the lookup root, so the content view must already be
   * set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // description string names the field in the error.
    target.mEtLoginUserName = Utils.findRequiredViewAsType(source, R.id.et_login_user_name, "field 'mEtLoginUserName'", MyEditText.class);
    target.mEtLoginUserPwd = Utils.findRequiredViewAsType(source, R.id.et_login_user_pwd, "field 'mEtLoginUserPwd'", MyEditText.class);
    target.mTvLoginRegistered = Utils.findRequiredViewAsType(source, R.id.tv_login_registered, "field 'mTvLoginRegistered'", TextView.class);
    target.mTvLoginForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_pwd, "field 'mTvLoginForgetPwd'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mImgLoginWechat = Utils.findRequiredViewAsType(source, R.id.img_login_wechat, "field 'mImgLoginWechat'", ImageView.class);
    target.mImgLoginQq = Utils.findRequiredViewAsType(source, R.id.img_login_qq, "field 'mImgLoginQq'", ImageView.class);
    target.mImgLoginMicroblog = Utils.findRequiredViewAsType(source, R.id.img_login_microblog, "field 'mImgLoginMicroblog'", ImageView.class);
    target.mImgLoginFacebook = Utils.findRequiredViewAsType(source, R.id.img_login_facebook, "field 'mImgLoginFacebook'", ImageView.class);
    target.tv_user_privacy = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy, "field 'tv_user_privacy'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtLoginUserName = null;
    target.mEtLoginUserPwd = null;
    target.mTvLoginRegistered = null;
    target.mTvLoginForgetPwd = null;
    target.mTvLogin = null;
    target.mImgLoginWechat = null;
    target.mImgLoginQq = null;
    target.mImgLoginMicroblog = null;
    target.mImgLoginFacebook = null;
    target.tv_user_privacy = null;
  }
}

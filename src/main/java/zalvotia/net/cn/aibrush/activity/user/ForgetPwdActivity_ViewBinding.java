/*
 * Assigns the activity's five view fields by looking each id up under a root view with a required,
 * typed lookup, and clears them again in unbind.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole window
   * content.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    target.mEdForgetUserName = Utils.findRequiredViewAsType(source, R.id.ed_forget_user_name, "field 'mEdForgetUserName'", MyEditText.class);
    target.mEdForgetCode = Utils.findRequiredViewAsType(source, R.id.ed_forget_code, "field 'mEdForgetCode'", MyEditText.class);
    target.mTvForgetGetCode = Utils.findRequiredViewAsType(source, R.id.tv_forget_get_code, "field 'mTvForgetGetCode'", TextView.class);
    target.mEdForgetNewPwd = Utils.findRequiredViewAsType(source, R.id.ed_forget_new_pwd, "field 'mEdForgetNewPwd'", MyEditText.class);
    target.mTvForgetPwdOk = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd_ok, "field 'mTvForgetPwdOk'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this object no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdForgetUserName = null;
    target.mEdForgetCode = null;
    target.mTvForgetGetCode = null;
    target.mEdForgetNewPwd = null;
    target.mTvForgetPwdOk = null;
  }
}

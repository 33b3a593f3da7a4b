/*
 * Binds the views of the registration screen to the fields of RegisteredActivity, and later clears
 * them. The constructor finds each view by resource id under a root view and casts it to the
 * field's type. unbind sets the same nine fields to null and drops the target. An instance can be
 * unbound only once; a second unbind throws.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisteredActivity_ViewBinding implements Unbinder {
  private RegisteredActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public RegisteredActivity_ViewBinding(RegisteredActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is absent from the layout or holds a different view
   * type. The quoted field description goes into its error message.
   */
  public RegisteredActivity_ViewBinding(RegisteredActivity target, View source) {
    this.target = target;

    target.mEdRegisteredUserName = Utils.findRequiredViewAsType(source, R.id.ed_registered_user_name, "field 'mEdRegisteredUserName'", MyEditText.class);
    target.mEdRegisteredUserPwd = Utils.findRequiredViewAsType(source, R.id.ed_registered_user_pwd, "field 'mEdRegisteredUserPwd'", MyEditText.class);
    target.mTvRegisteredLogin = Utils.findRequiredViewAsType(source, R.id.tv_registered_login, "field 'mTvRegisteredLogin'", TextView.class);
    target.mTvRegisteredOk = Utils.findRequiredViewAsType(source, R.id.tv_registered_ok, "field 'mTvRegisteredOk'", TextView.class);
    target.mImgLoginWechat = Utils.findRequiredViewAsType(source, R.id.img_login_wechat, "field 'mImgLoginWechat'", ImageView.class);
    target.mImgLoginQq = Utils.findRequiredViewAsType(source, R.id.img_login_qq, "field 'mImgLoginQq'", ImageView.class);
    target.mImgLoginMicroblog = Utils.findRequiredViewAsType(source, R.id.img_login_microblog, "field 'mImgLoginMicroblog'", ImageView.class);
    target.mImgLoginFacebook = Utils.findRequiredViewAsType(source, R.id.img_login_facebook, "field 'mImgLoginFacebook'", ImageView.class);
    target.tv_user_privacy = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy, "field 'tv_user_privacy'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisteredActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even if the activity object outlives
    // its layout.
    target.mEdRegisteredUserName = null;
    target.mEdRegisteredUserPwd = null;
    target.mTvRegisteredLogin = null;
    target.mTvRegisteredOk = null;
    target.mImgLoginWechat = null;
    target.mImgLoginQq = null;
    target.mImgLoginMicroblog = null;
    target.mImgLoginFacebook = null;
    target.tv_user_privacy = null;
  }
}

/*
 * Butter Knife view binding that finds the seven @BindView views of FirstLoginDataActivity under a
 * root view and assigns them to its fields, then clears them on unbind. findRequiredViewAsType
 * fails when an id is absent or the view has another type, and its message names the field
 * involved.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FirstLoginDataActivity_ViewBinding implements Unbinder {
  private FirstLoginDataActivity target;

  /**
   * Without an explicit root, the views are searched for under the activity window's decor view.
   */
  public FirstLoginDataActivity_ViewBinding(FirstLoginDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirstLoginDataActivity_ViewBinding(FirstLoginDataActivity target, View source) {
    this.target = target;

    target.mImgFirstLoginDataAvatar = Utils.findRequiredViewAsType(source, R.id.img_first_login_data_avatar, "field 'mImgFirstLoginDataAvatar'", ImageView.class);
    target.mImgFirstLoginDataAvatarCamera = Utils.findRequiredViewAsType(source, R.id.img_first_login_data_avatar_camera, "field 'mImgFirstLoginDataAvatarCamera'", ImageView.class);
    target.mImgFirstLoginDataUserId = Utils.findRequiredViewAsType(source, R.id.img_first_login_data_user_id, "field 'mImgFirstLoginDataUserId'", TextView.class);
    target.mEdFirstLoginName = Utils.findRequiredViewAsType(source, R.id.ed_first_login_name, "field 'mEdFirstLoginName'", EditText.class);
    target.mTvFirstLoginEmail = Utils.findRequiredViewAsType(source, R.id.tv_first_login_email, "field 'mTvFirstLoginEmail'", TextView.class);
    target.mTvFirstLoginNext = Utils.findRequiredViewAsType(source, R.id.tv_first_login_next, "field 'mTvFirstLoginNext'", TextView.class);
    target.mImgFirstLoginEmail = Utils.findRequiredViewAsType(source, R.id.img_first_login_email, "field 'mImgFirstLoginEmail'", ImageView.class);
  }

  @Override
  public void unbind() {
    FirstLoginDataActivity target = this.target;
    // unbind works only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds the
    // activity.
    this.target = null;

    target.mImgFirstLoginDataAvatar = null;
    target.mImgFirstLoginDataAvatarCamera = null;
    target.mImgFirstLoginDataUserId = null;
    target.mEdFirstLoginName = null;
    target.mTvFirstLoginEmail = null;
    target.mTvFirstLoginNext = null;
    target.mImgFirstLoginEmail = null;
  }
}

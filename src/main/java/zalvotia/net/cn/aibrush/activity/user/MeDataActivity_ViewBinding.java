/*
 * Connects the profile screen's avatar, id, nickname and email views, the password-change row,
 * four other-account rows and the exit text to fields of a MeDataActivity. All ten lookups run in
 * the constructor against one root view. unbind reverses them by detaching the target and then
 * nulling each field, so a repeated unbind fails.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, and that null is the only record that the bindings are gone.
   */
  private MeDataActivity target;

  /**
   * Searches the whole window, so call it after the activity's layout is inflated or the required
   * lookups below fail.
   */
  public MeDataActivity_ViewBinding(MeDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeDataActivity_ViewBinding(MeDataActivity target, View source) {
    this.target = target;

    // Every id must exist in the inflated layout, because each lookup is required rather than
    // optional.
    target.mImgMeDataAvatar = Utils.findRequiredViewAsType(source, R.id.img_me_data_avatar, "field 'mImgMeDataAvatar'", ImageView.class);
    target.mTvMeDataId = Utils.findRequiredViewAsType(source, R.id.tv_me_data_id, "field 'mTvMeDataId'", TextView.class);
    target.mTvMeDataNickname = Utils.findRequiredViewAsType(source, R.id.tv_me_data_nickname, "field 'mTvMeDataNickname'", TextView.class);
    target.mTvMeDataEmail = Utils.findRequiredViewAsType(source, R.id.tv_me_data_email, "field 'mTvMeDataEmail'", TextView.class);
    target.mLlMeDataMovePwd = Utils.findRequiredViewAsType(source, R.id.ll_me_data_move_pwd, "field 'mLlMeDataMovePwd'", LinearLayout.class);
    target.mLlItemMeOtherWechat = Utils.findRequiredViewAsType(source, R.id.ll_item_me_other_wechat, "field 'mLlItemMeOtherWechat'", LinearLayout.class);
    target.mLlItemMeOtherQq = Utils.findRequiredViewAsType(source, R.id.ll_item_me_other_qq, "field 'mLlItemMeOtherQq'", LinearLayout.class);
    target.mLlItemMeOtherMicroblog = Utils.findRequiredViewAsType(source, R.id.ll_item_me_other_microblog, "field 'mLlItemMeOtherMicroblog'", LinearLayout.class);
    target.mLlItemMeOtherFacebook = Utils.findRequiredViewAsType(source, R.id.ll_item_me_other_facebook, "field 'mLlItemMeOtherFacebook'", LinearLayout.class);
    target.mTvMeDataExit = Utils.findRequiredViewAsType(source, R.id.tv_me_data_exit, "field 'mTvMeDataExit'", TextView.class);
  }

  @Override
  public void unbind() {
    MeDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgMeDataAvatar = null;
    target.mTvMeDataId = null;
    target.mTvMeDataNickname = null;
    target.mTvMeDataEmail = null;
    target.mLlMeDataMovePwd = null;
    target.mLlItemMeOtherWechat = null;
    target.mLlItemMeOtherQq = null;
    target.mLlItemMeOtherMicroblog = null;
    target.mLlItemMeOtherFacebook = null;
    target.mTvMeDataExit = null;
  }
}

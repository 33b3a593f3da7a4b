/*
 * Fills MovePwdActivity's old-password, new-password and confirm-button fields by id from a root
 * view, and nulls them again on unbind; a second unbind throws.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MovePwdActivity_ViewBinding implements Unbinder {
  private MovePwdActivity target;

  /**
   * Searches from the window's decor view, so the layout must be set first.
   */
  public MovePwdActivity_ViewBinding(MovePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MovePwdActivity_ViewBinding(MovePwdActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class.
    target.mEdMovePwdOld = Utils.findRequiredViewAsType(source, R.id.ed_move_pwd_old, "field 'mEdMovePwdOld'", MyEditText.class);
    target.mEdMovePwdNew = Utils.findRequiredViewAsType(source, R.id.ed_move_pwd_new, "field 'mEdMovePwdNew'", MyEditText.class);
    target.mTvMovePwdOk = Utils.findRequiredViewAsType(source, R.id.tv_move_pwd_ok, "field 'mTvMovePwdOk'", TextView.class);
  }

  @Override
  public void unbind() {
    MovePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdMovePwdOld = null;
    target.mEdMovePwdNew = null;
    target.mTvMovePwdOk = null;
  }
}

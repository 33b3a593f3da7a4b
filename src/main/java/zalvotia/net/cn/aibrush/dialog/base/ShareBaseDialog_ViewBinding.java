/*
 * ButterKnife binding for ShareBaseDialog: it finds the share button list and the content layout
 * in the dialog's window, and unbind clears both fields.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareBaseDialog_ViewBinding implements Unbinder {
  private ShareBaseDialog target;

  public ShareBaseDialog_ViewBinding(ShareBaseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareBaseDialog_ViewBinding(ShareBaseDialog target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type in dialog_share_base makes the
    // lookup throw.
    target.rvShareButton = Utils.findRequiredViewAsType(source, R.id.rv_share_button, "field 'rvShareButton'", RecyclerView.class);
    target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShareBaseDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShareButton = null;
    target.rlShareContent = null;
  }
}

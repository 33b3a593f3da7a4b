/*
 * Binds the single image view of a share-list row into a ShareHolder. unbind nulls it again and
 * throws if called twice.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareRecyclerAdapter$ShareHolder_ViewBinding implements Unbinder {
  private ShareRecyclerAdapter.ShareHolder target;

  @UiThread
  public ShareRecyclerAdapter$ShareHolder_ViewBinding(ShareRecyclerAdapter.ShareHolder target,
      View source) {
    this.target = target;

    // Throws if iv_share_item is missing from the row or is not an ImageView.
    target.ivShareItem = Utils.findRequiredViewAsType(source, R.id.iv_share_item, "field 'ivShareItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRecyclerAdapter.ShareHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShareItem = null;
  }
}

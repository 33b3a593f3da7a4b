/*
 * Binds the three views of a scan-list row into a NormalViewHolder and later releases them. The
 * constructor finds each view by id in the row and casts it to its type, and unbind nulls those
 * fields so the holder stops referencing the views.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanRecyclerAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private ScanRecyclerAdapter.NormalViewHolder target;

  @UiThread
  public ScanRecyclerAdapter$NormalViewHolder_ViewBinding(ScanRecyclerAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivBrushIc = Utils.findRequiredViewAsType(source, R.id.iv_brush_ic, "field 'ivBrushIc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanRecyclerAdapter.NormalViewHolder target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.ivBrushIc = null;
  }
}

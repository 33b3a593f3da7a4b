/*
 * Binds RemindActivity's recycler view field to R.id.remind_recycler_view, looked up in the
 * window's decor view unless another root view is given. unbind clears the field and drops the
 * target, so a second call throws.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  public RemindActivity_ViewBinding(RemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemindActivity_ViewBinding(RemindActivity target, View source) {
    this.target = target;

    target.remindRecyclerView = Utils.findRequiredViewAsType(source, R.id.remind_recycler_view, "field 'remindRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindRecyclerView = null;
  }
}

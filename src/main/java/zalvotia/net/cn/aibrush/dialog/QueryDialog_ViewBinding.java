/*
 * Fills QueryDialog's countdown text and image fields from views found in its window, and clears
 * them again in unbind. No click handling is attached.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QueryDialog_ViewBinding implements Unbinder {
  private QueryDialog target;

  public QueryDialog_ViewBinding(QueryDialog target) {
    // Uses the window's decor view, so binding has to come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public QueryDialog_ViewBinding(QueryDialog target, View source) {
    this.target = target;

    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.ivAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'ivAuth'", ImageView.class);
  }

  @Override
  public void unbind() {
    QueryDialog target = this.target;
    // Guards against a second unbind, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountDown = null;
    target.ivAuth = null;
  }
}

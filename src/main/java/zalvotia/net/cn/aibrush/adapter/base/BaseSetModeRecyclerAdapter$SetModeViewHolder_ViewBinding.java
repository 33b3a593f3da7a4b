/*
 * Fills a mode row's SetModeViewHolder: five views found by id in the row, plus two string arrays
 * read from the row context's resources. unbind nulls only the five view fields and leaves the
 * arrays set, because they hold strings, not views. A second unbind throws.
 */
package zalvotia.net.cn.aibrush.adapter.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseSetModeRecyclerAdapter$SetModeViewHolder_ViewBinding implements Unbinder {
  private BaseSetModeRecyclerAdapter.SetModeViewHolder target;

  @UiThread
  public BaseSetModeRecyclerAdapter$SetModeViewHolder_ViewBinding(BaseSetModeRecyclerAdapter.SetModeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type; the quoted name
    // appears in the error.
    target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvModeTips = Utils.findRequiredViewAsType(source, R.id.tv_mode_tips, "field 'tvModeTips'", TextView.class);
    target.btnSetMode = Utils.findRequiredViewAsType(source, R.id.btn_set_mode, "field 'btnSetMode'", Button.class);
    target.btnTry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnTry'", Button.class);
    // The arrays come from the context of the row view, so their text follows that context's
    // resources. Row binding indexes both arrays by mode minus one, alongside the adapter's icon
    // list.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrModeTips = res.getStringArray(R.array.arr_mode_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSetModeRecyclerAdapter.SetModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMode = null;
    target.tvMode = null;
    target.tvModeTips = null;
    target.btnSetMode = null;
    target.btnTry = null;
  }
}

/*
 * Connects UsageActivity's layout to its fields and its click handler. The constructor looks up
 * the four required views by id, assigns them to the activity, and routes clicks on both buttons
 * to UsageActivity.onClick. unbind reverses all of this.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzh.ArcProgressBar;

public class UsageActivity_ViewBinding implements Unbinder {
  private UsageActivity target;

  private View btnPreView;
  private View btnNextView;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public UsageActivity_ViewBinding(UsageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UsageActivity_ViewBinding(final UsageActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw, and the message names
    // the field given here.
    target.arcProgressBar = Utils.findRequiredViewAsType(source, R.id.arc_progress_bar, "field 'arcProgressBar'", ArcProgressBar.class);
    target.tvUsage = Utils.findRequiredViewAsType(source, R.id.tv_usage, "field 'tvUsage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    // The button view is kept so that unbind can remove its click listener later.
    btnPreView = view;
    // The debouncing listener ignores clicks that arrive too close together, so a fast double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UsageActivity target = this.target;
    // A second call to unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arcProgressBar = null;
    target.tvUsage = null;
    target.btnPre = null;
    target.btnNext = null;

    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

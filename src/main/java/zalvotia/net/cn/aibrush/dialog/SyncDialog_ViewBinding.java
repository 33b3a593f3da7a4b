/*
 * Fills SyncDialog's title, progress bar and progress text fields from views in its window, and
 * clears all three in unbind. A lookup fails with an error naming the field when its id is
 * missing.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SyncDialog_ViewBinding implements Unbinder {
  private SyncDialog target;

  public SyncDialog_ViewBinding(SyncDialog target) {
    // Searches the window's decor view, which holds the layout once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public SyncDialog_ViewBinding(SyncDialog target, View source) {
    this.target = target;

    target.tvSyncTitle = Utils.findRequiredViewAsType(source, R.id.tv_sync_title, "field 'tvSyncTitle'", TextView.class);
    target.progressBarSync = Utils.findRequiredViewAsType(source, R.id.progress_bar_sync, "field 'progressBarSync'", ProgressBar.class);
    target.tvSyncProgress = Utils.findRequiredViewAsType(source, R.id.tv_sync_progress, "field 'tvSyncProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    SyncDialog target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSyncTitle = null;
    target.progressBarSync = null;
    target.tvSyncProgress = null;
  }
}

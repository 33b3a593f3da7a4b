/*
 * Binds DiscoverFragment's RecyclerView, XRefreshView and no-network ViewStub fields from the
 * inflated layout, and nulls them in unbind. After unbind xrfv is null, which DiscoverFragment's
 * onSuccess and onFailed check before touching it.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.rvDiscovery = Utils.findRequiredViewAsType(source, R.id.rv_discovery, "field 'rvDiscovery'", RecyclerView.class);
    target.xrfv = Utils.findRequiredViewAsType(source, R.id.xrfv, "field 'xrfv'", XRefreshView.class);
    target.vsNoNetwork = Utils.findRequiredViewAsType(source, R.id.vs_no_network, "field 'vsNoNetwork'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDiscovery = null;
    target.xrfv = null;
    target.vsNoNetwork = null;
  }
}

/*
 * Connects a DiscoverViewHolder's three view fields to their layout ids when it is constructed,
 * and clears them again on unbind, which may run only once.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiscoverAdapter$DiscoverViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.DiscoverViewHolder target;

  public DiscoverAdapter$DiscoverViewHolder_ViewBinding(DiscoverAdapter.DiscoverViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // from source or belongs to another view type, so the item layout must contain all three ids.
    target.ivDiscovery = Utils.findRequiredViewAsType(source, R.id.iv_discovery, "field 'ivDiscovery'", ImageView.class);
    target.tvDiscoveryTitle = Utils.findRequiredViewAsType(source, R.id.tv_discovery_title, "field 'tvDiscoveryTitle'", TextView.class);
    target.ivDiscoveryPlay = Utils.findRequiredViewAsType(source, R.id.iv_discovery_play, "field 'ivDiscoveryPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiscoverAdapter.DiscoverViewHolder target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDiscovery = null;
    target.tvDiscoveryTitle = null;
    target.ivDiscoveryPlay = null;
  }
}

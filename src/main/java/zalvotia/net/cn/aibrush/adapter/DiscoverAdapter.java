/*
 * Feeds a list of PushDataBean items to a refreshable RecyclerView. onCreateViewHolder inflates an
 * item layout and binds its views. onBindViewHolder loads the item's image with Glide, sets its
 * title and shows or hides the play icon by type. Every holder forwards clicks to the listener
 * with its position, while getViewHolder makes holders for views the refresh library supplies, and
 * those holders are not bound.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.PushDataBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public class DiscoverAdapter extends BaseRecyclerAdapter<DiscoverAdapter.DiscoverViewHolder> {
    private String TAG = DiscoverAdapter.class.getName();
    private Context mContext;
    /**
     * The caller's list is held by reference, not copied, so changes to it show after a notify
     * call; it must not be null, since size() and get() are called on it.
     */
    public List<PushDataBean> discoveryContents = null;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DiscoverAdapter(Context context, List<PushDataBean> discoveryContents, OnItemClickListener listener) {
        this.discoveryContents = discoveryContents;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public DiscoverViewHolder getViewHolder(View view) {
        // Passes isItem false, so ButterKnife does not run and the three view fields stay null;
        // only the click listener is attached.
        return new DiscoverViewHolder(view, false, listener);
    }

    @Override
    public DiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with a null parent drops the layout params of the item's root view, so the
        // layout manager's defaults size it instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_discovery_item, null);
        return new DiscoverViewHolder(view, true, listener);
    }

    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, int position, boolean isItem) {
        PushDataBean bean = this.discoveryContents.get(position);
        Glide.with(mContext).load(bean.getShowImage()).into(holder.ivDiscovery);
        holder.tvDiscoveryTitle.setText(bean.getTitle());
        // type 0 is a video, show the play icon
        if (bean.getType() == 0) {
            holder.ivDiscoveryPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivDiscoveryPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return discoveryContents.size();
    }

    public class DiscoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_discovery)
        ImageView ivDiscovery;
        @BindView(R.id.tv_discovery_title)
        TextView tvDiscoveryTitle;
        @BindView(R.id.iv_discovery_play)
        ImageView ivDiscoveryPlay;

        DiscoverViewHolder(View itemView, boolean isItem, final OnItemClickListener listener) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the position as last laid out. The listener is not
                    // null-checked, so a null listener fails on the first click.
                    listener.onItemClick(getLayoutPosition());
                }
            });
        }
    }
}

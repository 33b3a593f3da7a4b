/*
 * Shows a fixed row of share targets taken from ProductConfig.SHARE_ITEMS, one icon per item.
 * Binding sets each icon and widens the padding at both ends. A row tap passes the matching
 * ShareItem to the listener.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.entity.ShareItem;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 分享
 */

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ShareHolder> {

    private Context context;
    /**
     * The item count and every click index come from this array, so the list length is fixed when
     * the adapter is built.
     */
    private ShareItem[] shareItems = ProductConfig.SHARE_ITEMS;
    private OnItemClickListener listener;

    public ShareRecyclerAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with no parent; RecyclerView attaches the row later.
        View itemView = layoutInflater.inflate(R.layout.rv_share_item, null);
        return new ShareHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShareHolder holder, final int position) {
        // The ends get 20dp on their outer side and inner sides get 10dp, so neighbouring icons
        // sit 20dp apart. With only one item, position 0 is also the last, and this second call
        // wins, giving 10dp left and 20dp right.
        if (position == 0) {
            holder.ivShareItem.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 20));
        }
        if (position == shareItems.length - 1) {
            holder.ivShareItem.setPadding(DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20));
        }
        holder.ivShareItem.setImageResource(shareItems[position].iconRes);
    }

    @Override
    public int getItemCount() {
        return shareItems.length;
    }

    public interface OnItemClickListener {
        void onItemClick(ShareItem shareItem);
    }

    class ShareHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_share_item)
        ImageView ivShareItem;

        ShareHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Uses the layout position at click time to look up the ShareItem. A null
                        // listener ignores taps.
                        listener.onItemClick(shareItems[getLayoutPosition()]);
                    }
                }
            });
        }
    }
}

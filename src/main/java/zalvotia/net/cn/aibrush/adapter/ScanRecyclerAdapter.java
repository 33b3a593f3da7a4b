/*
 * Shows scanned brush devices as a RecyclerView list, one row per BrushDevice in the list passed
 * to the constructor. onCreateViewHolder inflates a row and gives it the click listener.
 * onBindViewHolder fills the row's name, address and icon from the device at that position. The
 * holder's click handler reads the device back from the same list by layout position, so binding
 * and clicks both depend on that list staying in step with the rows shown.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.AppInfoBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.List;

public class ScanRecyclerAdapter extends RecyclerView.Adapter<ScanRecyclerAdapter.NormalViewHolder> {

    private Context context;
    /**
     * Kept as passed in. A null list gives zero rows through getItemCount, but binding and clicks
     * index it directly.
     */
    private List<BrushDevice> deviceList;
    /**
     * When null, row taps do nothing.
     */
    @Nullable
    private OnItemClickListener listener;

    public ScanRecyclerAdapter(Context context, List<BrushDevice> deviceList, OnItemClickListener listener) {
        this.context = context;
        this.deviceList = deviceList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent; RecyclerView attaches the row itself later.
        View itemView = layoutInflater.inflate(R.layout.rv_devices_item, null, false);
        return new NormalViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull final NormalViewHolder holder, int position) {
        BrushDevice brushDevice = deviceList.get(position);
        AppInfo appInfo = null;
        // The device's app info is a JSON string that Gson parses into AppInfoBean. Its data, if
        // present, supplies a product name.
        if (brushDevice.getAppInfo() != null) {
            AppInfoBean appInfoBean = new Gson().fromJson(brushDevice.getAppInfo(), AppInfoBean.class);
            if (appInfoBean != null) {
                appInfo = appInfoBean.getData();
            }
        }
        String name;
        // Parsed app info takes priority over the advertised name even when its product name is
        // empty. For example, app info with an empty productName shows the unknown-name string,
        // not the device's own name.
        if (appInfo == null) {
            name = brushDevice.getName();
        } else {
            name = appInfo.getProductName();
        }
        if (TextUtils.isEmpty(name)) {
            holder.tvName.setText(R.string.unknown_name);
        } else {
            holder.tvName.setText(name);
        }
        holder.tvAddress.setText(brushDevice.getAddress());
        String manufacturerId = brushDevice.getManufacturerId();
        String modelId = brushDevice.getModelId();
        // The icon URL is built from the manufacturer and model IDs. For example, manufacturer "12"
        // and model "34" give SOURCE_HEAD_URL + "app/12/34_brush_icon.png".
        String iconUrl = ProductConfig.SOURCE_HEAD_URL + "app/" + manufacturerId + "/" + modelId + ServerConfig.ICON_URL_END;
        Log.e("photo", iconUrl);
        DeviceDidUtil.showImage(context, iconUrl, R.mipmap.center_scan_brush, holder.ivBrushIc);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of an exception.
        return deviceList == null ? 0 : deviceList.size();
    }

    /**
     * Receives the device of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(BrushDevice device);
    }

    /**
     * Not static, so the click handler can read the adapter's deviceList.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_brush_ic)
        ImageView ivBrushIc;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;

        NormalViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            // Fills the @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the device matches the row as it is
                    // currently laid out. With a null listener, or while no layout has placed the
                    // row (position -1), taps do nothing.
                    if (listener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(deviceList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}

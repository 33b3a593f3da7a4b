/*
 * Lists work modes using the base adapter's row binding, then replaces the try button's label and
 * click action for two modes. Mode 6 gets an adjust label and may show a custom name read from
 * SPUtils under "custom_mode". Mode 5 gets a modify label. Both route taps to selectState instead
 * of onItemClick.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 工作模式
 */

public class SetModeRecyclerAdapter extends BaseSetModeRecyclerAdapter {

    private Context context;

    public SetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, boolean isAltModeMapping, OnItemClickListener listener) {
        super(context, workStateList, isAltModeMapping, listener);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final SetModeViewHolder holder, int position) {
        // The base fills the icon, texts and both button listeners first. The code below then
        // overwrites the try button's text and listener, so this call must come first.
        super.onBindViewHolder(holder, position);
        int mode = workStateList.get(position).getMode();
        if (altModeMapping) {
            if (mode == 3) {// swap modes 3 and 9
                mode += 6;
            } else if (mode == 9) {
                mode -= 6;
            }
        }
        if (mode <= 0) {
            mode = 1;
        }
        // Only the try click for modes other than 5 and 6 uses this value. For example, mode 3
        // with altModeMapping reads arrMode[8].
        final String modeStr = holder.arrMode[mode - 1];
        // Tests the raw stored mode, not the remapped one, so the swap of 3 and 9 never affects
        // this choice.
        if (workStateList.get(position).getMode() == 6) {
            holder.btnTry.setText(R.string.set_mode_adjust);
            // With the "" default and the isEmpty check, the base's mode name stays when no custom
            // name is saved.
            String customName = (String) SPUtils.get(context, "custom_mode", "");
            if (!TextUtils.isEmpty(customName)) {
                holder.tvMode.setText(customName);
            }
        } else if (workStateList.get(position).getMode() == 5) {
            holder.btnTry.setText(R.string.set_mode_modify);
        } else {
            holder.btnTry.setText(R.string.set_mode_activity_try);
        }
        holder.btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time. Modes 5 and 6 pass their raw mode to
                // selectState; all other modes make the same onItemClick call as the base, with
                // isDefault false.
                if (workStateList.get(holder.getAdapterPosition()).getMode() == 6 || workStateList.get(holder.getAdapterPosition()).getMode() == 5) {
                    listener.selectState(workStateList.get(holder.getAdapterPosition()), workStateList.get(holder.getAdapterPosition()).getMode());
                } else {
                    listener.onItemClick(workStateList.get(holder.getAdapterPosition()), modeStr, false);
                }
            }
        });
    }
}

/*
 * Base adapter for lists of work modes. onBindViewHolder normalizes each row's stored mode into an
 * index, optionally swapping modes 3 and 9, and uses it to pick the icon, name and tip. It then
 * sets up a set-default button and a try button. Both buttons report to one OnItemClickListener,
 * with isDefault telling which was pressed. Subclasses can call super first and then override the
 * try button's text and action.
 */
package zalvotia.net.cn.aibrush.adapter.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * 模式adapter
 */

public abstract class BaseSetModeRecyclerAdapter
        extends RecyclerView.Adapter<BaseSetModeRecyclerAdapter.SetModeViewHolder> {

    protected Context context;
    protected List<MyWorkState> workStateList;
    protected OnItemClickListener listener;
    /**
     * When true, modes 3 and 9 trade places before the lookups.
     */
    protected boolean altModeMapping;

    /**
     * Icon resource ids read once in the constructor; indexed by mode minus one, like arrMode and
     * arrModeTips.
     */
    private List<Integer> arrModeIc;

    public BaseSetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, boolean altModeMapping, OnItemClickListener listener) {
        this.context = context;
        this.workStateList = workStateList;
        this.listener = listener;
        this.altModeMapping = altModeMapping;
        arrModeIc = Config.getInfos(context, R.array.arr_mode_ic);
    }

    @Override
    public SetModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.rv_mode_item, null, false);
        return new SetModeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SetModeViewHolder holder, int position) {
        // Three steps in a fixed order: cap at the name array's length, apply the 3 and 9 swap,
        // then raise anything below 1 to 1. For example, with 9 names, mode 12 becomes 9, and with
        // altModeMapping becomes 3, index 2. Mode 0 or a negative mode becomes 1, index 0.
        int mode = workStateList.get(position).getMode();
        if (mode > holder.arrMode.length) {
            mode = holder.arrMode.length;
        }
        if (altModeMapping) {
            if (mode == 3) {// swap modes 3 and 9
                mode += 6;
            } else if (mode == 9) {
                mode -= 6;
            }
        }
        if (mode < 1) {
            mode = 1;
        }
        final String modeStr = holder.arrMode[mode - 1];
        holder.ivMode.setImageResource(arrModeIc.get(mode - 1));
        holder.tvMode.setText(modeStr);
        holder.tvModeTips.setText(holder.arrModeTips[mode - 1]);
        // A row that is already the default gets a disabled set button with the default label, so
        // its tap action cannot fire.
        if (workStateList.get(position).isDefault()) {
            holder.btnSetMode.setEnabled(false);
            holder.btnSetMode.setText(R.string.set_mode_default_mode);
        } else {
            holder.btnSetMode.setEnabled(true);
            holder.btnSetMode.setText(R.string.set_mode_set_default);
        }
        // The try label is reset on every bind because holders are reused across rows.
        holder.btnTry.setText(R.string.set_mode_activity_try);
        holder.btnSetMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modeStr comes from this bind. The work state is looked up by adapter position at
                // click time.
                listener.onItemClick(workStateList.get(holder.getAdapterPosition()), modeStr, true);
            }
        });
        holder.btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(workStateList.get(holder.getAdapterPosition()), modeStr, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return workStateList.size();
    }

    /**
     * onItemClick receives isDefault true from the set button and false from the try button.
     * selectState is never called in this class; only a subclass calls it.
     */
    public interface OnItemClickListener {
        void onItemClick(MyWorkState workState, String modeStr, boolean isDefault);
        void selectState(MyWorkState workState, int mode);
    }

    /**
     * Static and public, so the binding class and subclasses can reach its fields directly.
     */
    public static class SetModeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_mode)
        public ImageView ivMode;
        @BindView(R.id.tv_mode)
        public TextView tvMode;
        @BindView(R.id.tv_mode_tips)
        public TextView tvModeTips;
        @BindArray(R.array.arr_mode)
        public String[] arrMode;
        @BindArray(R.array.arr_mode_tips)
        public String[] arrModeTips;
        @BindView(R.id.btn_set_mode)
        public Button btnSetMode;
        @BindView(R.id.btn_try)
        public Button btnTry;

        protected SetModeViewHolder(View itemView) {
            super(itemView);
            // Fills the views and both string arrays declared above; they are null until this
            // runs.
            ButterKnife.bind(this, itemView);
        }
    }
}

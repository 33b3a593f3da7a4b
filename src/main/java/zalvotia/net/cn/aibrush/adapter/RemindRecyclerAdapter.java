/*
 * RecyclerView adapter that shows one row per AlarmInfo, with its time and a switch, and reports
 * row taps and switch flips to OnItemClickListener by position. onBindViewHolder detaches the
 * switch listener before setting the checked state from enabled, so a recycled row does not report
 * a flip it never had.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 提醒时间: one row per reminder with its time and an on/off switch.
 */
public class RemindRecyclerAdapter extends RecyclerView.Adapter<RemindRecyclerAdapter.RemindViewHolder> {

    private final Context context;
    /**
     * Receives both row taps and switch changes, each identified by adapter position.
     */
    private final OnItemClickListener listener;
    private final List<AlarmInfo> alarmInfos;

    public RemindRecyclerAdapter(Context context, OnItemClickListener listener, List<AlarmInfo> alarmInfos) {
        this.context = context;
        this.listener = listener;
        this.alarmInfos = alarmInfos;
    }

    @NonNull
    @Override
    public RemindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RemindViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_remind_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RemindViewHolder holder, final int position) {
        AlarmInfo alarmInfo = alarmInfos.get(position);
        holder.tvTime.setText(alarmInfo.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                listener.onItemClick(position);
            }
        });
        // The state is set with no listener attached, so binding a row schedules nothing.
        holder.swRemind.setOnCheckedChangeListener(null);
        // The switch is on only when enabled is exactly 1.
        holder.swRemind.setChecked(alarmInfo.getEnabled() == 1);
        holder.swRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Reports only flips made after binding, because the listener is attached after
                // setChecked.
                listener.onCheckedChange(checked, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarmInfos.size();
    }

    /**
     * Looks up the time label and the switch once per inflated row.
     */
    static class RemindViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CompoundButton swRemind;

        RemindViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_remind_time);
            swRemind = itemView.findViewById(R.id.sw_remind);
        }
    }

    /**
     * onItemClick reports a tap on a whole row; onCheckedChange reports the switch's new state and
     * its row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCheckedChange(boolean checked, int checkPosition);
    }
}

/*
 * Column adapter for a Gallery of brushing records. getView sizes each column to the fixed height
 * from the constructor and splits the height above the day label between an empty spacer and the
 * bar, by score. Views are recycled through convertView, so layout params are set only on inflate,
 * while the weights and the day are set on every bind.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 历史图表: one column per record, its bar as high as its score (of 100), its day below.
 */
public class HistoryItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Pixel height of every column, set through Gallery.LayoutParams.
     */
    private int height;
    private List<UserWorkData> list;

    public HistoryItemAdapter(Context context, int height, List<UserWorkData> list) {
        this.context = context;
        this.height = height;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
            // Set only on inflate; a recycled view keeps this height.
            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }
        UserWorkData data = list.get(position);
        // The bar and the space above it share the height above the day by score.
        ((LinearLayout.LayoutParams) convertView.findViewById(R.id.view_history_space).getLayoutParams()).weight = 100 - data.getScore();
        ((LinearLayout.LayoutParams) convertView.findViewById(R.id.view_history_bar).getLayoutParams()).weight = data.getScore();
        TextView tvDay = convertView.findViewById(R.id.tv_history_day);
        // Keeps only the text before the first space of the formatted start time.
        tvDay.setText(Config.getLastHistoryTime(data.getStartTime()).split(" ")[0]);
        return convertView;
    }
}

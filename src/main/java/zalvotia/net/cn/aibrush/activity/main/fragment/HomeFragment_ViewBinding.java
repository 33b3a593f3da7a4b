/*
 * Connects HomeFragment to its inflated layout. Each required view is looked up by id and stored
 * in the fragment's fields; item clicks on the settings grid go to onItemClick, and clicks on the
 * result panel go to onClick through a debounced listener. The tip strings are loaded into the
 * fragment once. unbind reverses this by clearing the fields and listeners, and a second call
 * throws.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyGridView;
import zalvotia.net.cn.ringprogress.RingProgressBar;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Kept only so that unbind can detach the item-click listener from the grid.
     */
    private View view1;

    private View view2;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;
        View view;
        //设置模块
        view = Utils.findRequiredView(source, R.id.gv_setting, "field 'gvSetting' and method 'onItemClick'");
        target.gvSetting = Utils.castView(view, R.id.gv_setting, "field 'gvSetting'", MyGridView.class);
        view1 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Passes all four adapter arguments straight to the fragment's handler.
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        //得分
        target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
        //刷牙时间
        target.ringProgressTime = Utils.findRequiredViewAsType(source, R.id.ring_progress_time, "field 'ringProgressTime'", RingProgressBar.class);
        //均匀度
        target.ringProgressEvenness = Utils.findRequiredViewAsType(source, R.id.ring_progress_evenness, "field 'ringProgressEvenness'", RingProgressBar.class);
        //覆盖范围
        target.ringProgressRange = Utils.findRequiredViewAsType(source, R.id.ring_progress_range, "field 'ringProgressRange'", RingProgressBar.class);
        //跳转分析结果页面
        view = Utils.findRequiredView(source, R.id.rl_result, "method 'onClick'");
        // Kept so that unbind can remove the click listener.
        view2 = view;
        // The debouncing listener drops a rapid repeat click, so a double tap does not open the
        // analysis page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // The tip array is read once when binding happens; unbind does not clear it.
        Resources res = source.getContext().getResources();
        target.resultTips = res.getStringArray(R.array.arr_result_tips);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.gvSetting = null;
        target.donutProgress = null;
        target.ringProgressTime = null;
        target.ringProgressEvenness = null;
        target.ringProgressRange = null;
        ((AdapterView<?>) view1).setOnItemClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}

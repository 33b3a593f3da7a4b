/*
 * ButterKnife binding for SetModeFragment. The constructor finds each bound view in the inflated
 * layout, stores it in the fragment's fields, routes clicks on btn_pre and btn_next to onClick,
 * and loads the five string arrays from resources. unbind undoes this once, clearing the view
 * fields and click listeners so that the fragment keeps no views after onDestroyView.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetModeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private SetModeFragment target;

    /**
     * Kept so that unbind can remove the click listeners installed here.
     */
    private View btnPreView;
    private View btnNextView;

    public SetModeFragment_ViewBinding(final SetModeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
        target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
        btnPreView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks. Both buttons forward the
        // clicked view, so onClick tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views carry no listeners, so each is looked up and cast in a single call.
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
        target.tvModeExplain = Utils.findRequiredViewAsType(source, R.id.tv_mode_explain, "field 'tvModeExplain'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvCountExplain = Utils.findRequiredViewAsType(source, R.id.tv_count_explain, "field 'tvCountExplain'", TextView.class);
        target.mode_parameter = Utils.findRequiredViewAsType(source, R.id.tv_mode_parameter, "field 'mode_parameter'", TextView.class);

        // The arrays come from the source view's context, which is the same context the fragment
        // stores as mContext.
        Resources res = source.getContext().getResources();
        target.arrMode = res.getStringArray(R.array.arr_mode);
        target.arrModeContent = res.getStringArray(R.array.arr_mode_tips);
        target.arrDuration = res.getStringArray(R.array.arr_duration);
        target.arrTimes = res.getStringArray(R.array.arr_times);
        target.arrTimesContent = res.getStringArray(R.array.arr_times_content);
    }

    @Override
    public void unbind() {
        SetModeFragment target = this.target;
        // A second call fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are set to null; the string arrays stay on the fragment.
        target.btnPre = null;
        target.btnNext = null;
        target.tvDuration = null;
        target.tvMode = null;
        target.tvModeExplain = null;
        target.tvCount = null;
        target.tvCountExplain = null;
        target.mode_parameter = null;

        // Removing the listeners drops the references to target that they hold.
        btnPreView.setOnClickListener(null);
        btnPreView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}

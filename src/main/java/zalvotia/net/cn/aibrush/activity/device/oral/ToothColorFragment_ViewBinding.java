/*
 * ButterKnife binding for ToothColorFragment. The constructor looks up the picture, the radio
 * group and the next button by id, sends next-button clicks to onClick, and attaches to each of
 * the eight colour buttons a checked-change listener that forwards to onToothColorCheckedChanged.
 * Views that carry listeners are kept in fields so that unbind can detach them. unbind may run
 * only once; it sets the fragment's three view fields to null and removes every listener added
 * here.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ToothColorFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; after that, a further unbind call throws.
     */
    private ToothColorFragment target;

    /**
     * One field for each view that received a listener. The colour buttons have no fields on the
     * fragment, so these are the only references unbind has to them.
     */
    private View btnNextView;
    private View toothColor1View;
    private View toothColor2View;
    private View toothColor3View;
    private View toothColor4View;
    private View toothColor5View;
    private View toothColor6View;
    private View toothColor7View;
    private View toothColor8View;

    /**
     * source is the root of the inflated layout. Every id looked up here is required, and a
     * missing one throws with the quoted description.
     */
    public ToothColorFragment_ViewBinding(final ToothColorFragment target, View source) {
        this.target = target;

        View view;
        target.ivToothColor = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color, "field 'ivToothColor'", ImageView.class);
        // btn_next is both a field and a click source, so it is fetched as a plain view, stored
        // for unbind, and then cast for the fragment field.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The view argument is dropped because the fragment's onClick takes none.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.gvToothColor = Utils.findRequiredViewAsType(source, R.id.gv_tooth_color, "field 'gvToothColor'", RadioGroup.class);
        // Each colour button is looked up as a plain View and cast to CompoundButton to attach the
        // listener; a view of another type under that id would fail the cast.
        view = Utils.findRequiredView(source, R.id.rb_tooth_color1, "method 'onToothColorCheckedChanged'");
        toothColor1View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
        // The same wiring is repeated for buttons 2 to 8. Each listener passes the button and its
        // new state straight through, so the fragment tells them apart by id.
        view = Utils.findRequiredView(source, R.id.rb_tooth_color2, "method 'onToothColorCheckedChanged'");
        toothColor2View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_tooth_color3, "method 'onToothColorCheckedChanged'");
        toothColor3View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_tooth_color4, "method 'onToothColorCheckedChanged'");
        toothColor4View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_tooth_color5, "method 'onToothColorCheckedChanged'");
        toothColor5View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_tooth_color6, "method 'onToothColorCheckedChanged'");
        toothColor6View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_tooth_color7, "method 'onToothColorCheckedChanged'");
        toothColor7View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_tooth_color8, "method 'onToothColorCheckedChanged'");
        toothColor8View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToothColorCheckedChanged(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {
        ToothColorFragment target = this.target;
        // Fails on a second call, because target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these three views have fragment fields, so only they are cleared on the fragment.
        target.ivToothColor = null;
        target.btnNext = null;
        target.gvToothColor = null;

        // Listeners are removed before the references are dropped, and each colour view is cast
        // back to CompoundButton to reach setOnCheckedChangeListener.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        ((CompoundButton) toothColor1View).setOnCheckedChangeListener(null);
        toothColor1View = null;
        ((CompoundButton) toothColor2View).setOnCheckedChangeListener(null);
        toothColor2View = null;
        ((CompoundButton) toothColor3View).setOnCheckedChangeListener(null);
        toothColor3View = null;
        ((CompoundButton) toothColor4View).setOnCheckedChangeListener(null);
        toothColor4View = null;
        ((CompoundButton) toothColor5View).setOnCheckedChangeListener(null);
        toothColor5View = null;
        ((CompoundButton) toothColor6View).setOnCheckedChangeListener(null);
        toothColor6View = null;
        ((CompoundButton) toothColor7View).setOnCheckedChangeListener(null);
        toothColor7View = null;
        ((CompoundButton) toothColor8View).setOnCheckedChangeListener(null);
        toothColor8View = null;
    }
}

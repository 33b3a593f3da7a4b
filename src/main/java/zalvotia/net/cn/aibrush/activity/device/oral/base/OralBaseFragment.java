/*
 * Abstract screen for an oral-setup step. It inflates fragment_gum and binds the tooth image, tip
 * text, three radio buttons, their group and the previous/next buttons through ButterKnife, then
 * relabels the two buttons. The generated binding routes button clicks and radio check changes to
 * the abstract onClick and onCheckedChanged, which each subclass implements. The bind in
 * onCreateView is paired with the unbind in onDestroyView.
 */
package zalvotia.net.cn.aibrush.activity.device.oral.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyRadioButton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

public abstract class OralBaseFragment extends BaseFragment {

    @BindView(R.id.iv_tooth_state)
    protected ImageView ivToothState;
    @BindView(R.id.tv_tooth_state_tips)
    protected TextView tvToothStateTips;
    @BindView(R.id.rb_never)
    protected MyRadioButton rbNever;
    @BindView(R.id.rb_times)
    protected MyRadioButton rbTimes;
    @BindView(R.id.rb_often)
    protected MyRadioButton rbOften;
    @BindView(R.id.btn_pre)
    protected Button btnPre;
    @BindView(R.id.btn_next)
    protected Button btnNext;
    @BindView(R.id.gv_tooth_state)
    protected RadioGroup gvToothState;

    /**
     * Kept from onCreateView so onDestroyView can release the views; the binding throws if unbind
     * runs a second time.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the root's own layout parameters from the XML are not applied by
        // this inflate call.
        View inflate = inflater.inflate(R.layout.fragment_gum, null);
        // Binding must happen before the buttons are touched, since it is what assigns btnPre and
        // btnNext.
        unbinder = ButterKnife.bind(this,inflate);
        btnPre.setText(R.string.oral_pre);
        btnNext.setText(R.string.oral_next);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both buttons reach this one method, so a subclass tells them apart by view.getId().
     */
    @OnClick({R.id.btn_pre, R.id.btn_next})
    protected abstract void onClick(View view);

    /**
     * All three radio buttons reach this one method, and it fires for unchecking as well as
     * checking, so isChecked must be tested.
     */
    @OnCheckedChanged({R.id.rb_never, R.id.rb_times, R.id.rb_often})
    protected abstract void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}

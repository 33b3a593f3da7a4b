/*
 * Tooth-colour page of the oral questionnaire. Eight radio buttons each store a colour level from
 * 0 to 7 in oralStatus and switch the tooth picture to the matching image level from 1 to 8. On
 * creation, the button for the stored level is checked; this goes through the same handler, so it
 * also sets the picture. The page has only a next button, which reports TOOTH_COLOR with no
 * payload.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.device.oral.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 牙齿颜色
 */

public class ToothColorFragment extends BaseFragment {
    private static final String TAG = "ToothColorFragment";

    @BindView(R.id.iv_tooth_color)
    ImageView ivToothColor;
    @BindView(R.id.gv_tooth_color)
    RadioGroup gvToothColor;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Takes no view argument because only one button is bound to it; it does nothing without a
     * listener.
     */
    @OnClick(R.id.btn_next)
    void onClick() {
        if (hasListener()) {
            listener.next(SetOralActivity.TOOTH_COLOR, null);
        }
    }

    /**
     * Button n sets image level n and stores level n - 1, so rb_tooth_color3 gives image level 3
     * and colour level 2. Calls with isChecked false come from a button being unchecked and are
     * ignored.
     */
    @OnCheckedChanged({R.id.rb_tooth_color1, R.id.rb_tooth_color2, R.id.rb_tooth_color3, R.id.rb_tooth_color4, R.id.rb_tooth_color5, R.id.rb_tooth_color6, R.id.rb_tooth_color7, R.id.rb_tooth_color8})
    void onToothColorCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_tooth_color1:
                if (isChecked) {
                    ivToothColor.setImageLevel(1);
                    oralStatus.setToothColorLevel(0);
                }
                break;
            case R.id.rb_tooth_color2:
                if (isChecked) {
                    ivToothColor.setImageLevel(2);
                    oralStatus.setToothColorLevel(1);
                }
                break;
            case R.id.rb_tooth_color3:
                if (isChecked) {
                    ivToothColor.setImageLevel(3);
                    oralStatus.setToothColorLevel(2);
                }
                break;
            case R.id.rb_tooth_color4:
                if (isChecked) {
                    ivToothColor.setImageLevel(4);
                    oralStatus.setToothColorLevel(3);
                }
                break;
            case R.id.rb_tooth_color5:
                if (isChecked) {
                    ivToothColor.setImageLevel(5);
                    oralStatus.setToothColorLevel(4);
                }
                break;
            case R.id.rb_tooth_color6:
                if (isChecked) {
                    ivToothColor.setImageLevel(6);
                    oralStatus.setToothColorLevel(5);
                }
                break;
            case R.id.rb_tooth_color7:
                if (isChecked) {
                    ivToothColor.setImageLevel(7);
                    oralStatus.setToothColorLevel(6);
                }
                break;
            case R.id.rb_tooth_color8:
                if (isChecked) {
                    ivToothColor.setImageLevel(8);
                    oralStatus.setToothColorLevel(7);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding attaches the check listeners before setToothColorCheck runs, so restoring the
        // check also updates the picture through onToothColorCheckedChanged.
        View inflate = inflater.inflate(R.layout.fragment_tooth_color, null);
        unbinder = ButterKnife.bind(this, inflate);
        setToothColorCheck();
        return inflate;
    }

    /**
     * Maps stored levels 0 to 7 back to buttons 1 to 8. Any other value leaves the group as the
     * layout set it, and the picture is not changed.
     */
    void setToothColorCheck() {
        switch (oralStatus.getToothColorLevel()) {
            case 0:
                gvToothColor.check(R.id.rb_tooth_color1);
                break;
            case 1:
                gvToothColor.check(R.id.rb_tooth_color2);
                break;
            case 2:
                gvToothColor.check(R.id.rb_tooth_color3);
                break;
            case 3:
                gvToothColor.check(R.id.rb_tooth_color4);
                break;
            case 4:
                gvToothColor.check(R.id.rb_tooth_color5);
                break;
            case 5:
                gvToothColor.check(R.id.rb_tooth_color6);
                break;
            case 6:
                gvToothColor.check(R.id.rb_tooth_color7);
                break;
            case 7:
                gvToothColor.check(R.id.rb_tooth_color8);
                break;
        }
    }

    /**
     * Releases the bindings made in onCreateView; the bound views must not be used after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

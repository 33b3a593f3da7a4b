/*
 * Bad-breath page of the oral questionnaire. It fills the shared layout from OralBaseFragment with
 * its own picture, tip and three answer labels. It records the chosen answer into oralStatus as
 * level 0, 1 or 2, and on creation it checks the button that matches the stored level. The next
 * and back buttons report BAD_BREATH to the listener with no payload, so the host decides which
 * page comes next.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.device.oral.base.OralBaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * 口气状况
 */

public class BadBreathFragment extends OralBaseFragment {
    private static final String TAG = "BadBreathFragment";

    /**
     * Both buttons check hasListener() first, so a tap does nothing while no listener is attached.
     */
    @Override
    protected void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(SetOralActivity.BAD_BREATH, null);
                }
                break;
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(SetOralActivity.BAD_BREATH, null);
                }
                break;

        }
    }

    /**
     * Maps rb_never, rb_times and rb_often to levels 0, 1 and 2, so picking rb_times stores 1.
     */
    @Override
    protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_never:
                // Calls with isChecked false are ignored, so only a button that has just become
                // checked writes a level, and the previous choice being unchecked cannot overwrite
                // it.
                if (isChecked) {
                    oralStatus.setBadBreathLevel(0);
                }
                break;
            case R.id.rb_times:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(1);
                }
                break;
            case R.id.rb_often:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(2);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates the layout and sets up the shared views, so it must run before the
        // lines below relabel them and restore the check.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ivToothState.setImageResource(R.mipmap.tooth_halitosis);
        tvToothStateTips.setText(R.string.bad_breath_tips);
        rbNever.setText(R.string.bad_breath_no);
        rbTimes.setText(R.string.bad_breath_slight);
        rbOften.setText(R.string.bad_breath_serious);
        setBadBreathCheck();
        return view;
    }

    /**
     * Reverses the mapping in onCheckedChanged, so level 1 checks rb_times. A stored level outside
     * 0 to 2 leaves the group untouched.
     */
    void setBadBreathCheck() {
        switch (oralStatus.getBadBreathLevel()) {
            case 0:
                gvToothState.check(R.id.rb_never);
                break;
            case 1:
                gvToothState.check(R.id.rb_times);
                break;
            case 2:
                gvToothState.check(R.id.rb_often);
                break;
        }
    }
}

/*
 * Gum-bleeding page of the oral questionnaire. It reuses the OralBaseFragment layout with a
 * bleeding picture, tip and three answer labels. It stores the picked answer in oralStatus as
 * bleeding level 0, 1 or 2, and it checks the matching button when the view is built. The next and
 * back buttons send GUM_BLEEDING to the listener with no payload.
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
 * 牙龈出血
 */

public class GumFragment extends OralBaseFragment {
    private static final String TAG = "GumFragment";

    /**
     * Does nothing without a listener; the host uses the GUM_BLEEDING key to choose the
     * neighbouring page.
     */
    @Override
    protected void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(SetOralActivity.GUM_BLEEDING, null);
                }
                break;
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(SetOralActivity.GUM_BLEEDING, null);
                }
                break;

        }
    }

    /**
     * rb_never, rb_times and rb_often store levels 0, 1 and 2, so rb_often gives 2.
     */
    @Override
    protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_never:
                // Ignores calls with isChecked false, so only the newly selected button sets the
                // level.
                if (isChecked) {
                    oralStatus.setBleedingLevel(0);
                }
                break;
            case R.id.rb_times:
                if (isChecked) {
                    oralStatus.setBleedingLevel(1);
                }
                break;
            case R.id.rb_often:
                if (isChecked) {
                    oralStatus.setBleedingLevel(2);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared views come from the base's inflation, so they have to exist before this
        // method changes their image and text.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ivToothState.setImageResource(R.mipmap.tooth_bleeding);
        tvToothStateTips.setText(R.string.gum_bleeding_tips);
        rbNever.setText(R.string.gum_never);
        rbTimes.setText(R.string.gum_times);
        rbOften.setText(R.string.gum_often);
        setGumBleedingCheck();
        return view;
    }

    /**
     * Level 2 checks rb_often. Any value other than 0, 1 or 2 leaves no button checked by this
     * method.
     */
    void setGumBleedingCheck() {
        switch (oralStatus.getBleedingLevel()) {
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

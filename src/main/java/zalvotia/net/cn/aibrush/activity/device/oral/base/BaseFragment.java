/*
 * Connects oral-setup fragments to their host when that host is a SetOralActivity. On attach, it
 * keeps the activity and uses it as the OnChangeFragmentListener, then copies its OralStatus and
 * UserWorkState into fields for subclasses. Subclasses move between steps through listener.back or
 * next, and push a changed status back to the activity through setOratStatus.
 */
package zalvotia.net.cn.aibrush.activity.device.oral.base;

import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.OralStatus;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected UserWorkState defaultState;
    protected OralStatus oralStatus;
    private SetOralActivity activity;
    protected OnChangeFragmentListener listener;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Only a SetOralActivity host fills these fields; with any other host they stay null,
        // which hasListener reports as false.
        if (context instanceof SetOralActivity) {
            activity = (SetOralActivity) context;
            // The cast throws ClassCastException if the activity does not also implement
            // OnChangeFragmentListener.
            listener = (OnChangeFragmentListener) context;
            oralStatus = activity.getOralStatus();
            defaultState = listener.getUserWorkState();
        }
    }

    protected void setOratStatus(OralStatus oralStatus) {
        activity.setOralStatus(oralStatus);
    }

    protected boolean hasListener(){
        if(listener == null){
            return false;
        }
        return true;
    }

    public interface OnChangeFragmentListener {

        void back(int idx, UserWorkState userWorkState);

        void next(int idx, UserWorkState userWorkState);

        UserWorkState getUserWorkState();
    }
}

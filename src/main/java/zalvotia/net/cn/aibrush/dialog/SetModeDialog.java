/*
 * Asks the user to confirm a mode whose name appears in the title, and carries a UserWorkState to
 * hand back. Confirm passes the current state to the listener and dismisses. Cancel only notifies
 * the listener. The setters let one instance serve another mode: setModeName rewrites the title at
 * once, and setUserWorkState changes what the next confirm reports.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;

public class SetModeDialog extends SetBaseDialog {

    private String modeName;

    private UserWorkState userWorkState;
    private OnSetModeOkClickListener listener;


    public SetModeDialog(Context context, UserWorkState userWorkState, String modeName, OnSetModeOkClickListener listener) {
        super(context, false);
        this.modeName = modeName;
        this.userWorkState = userWorkState;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        listener.ok(userWorkState);
        dismiss();
    }

    @Override
    protected void onCancel() {
        // Nothing is dismissed here, so the dialog closes only if the listener or other code
        // dismisses it.
        listener.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode name fills the placeholder in set_mode_dialog_title.
        setTvTitle(context.getString(R.string.set_mode_dialog_title, modeName));
        setTvDialogTips(R.string.set_mode_dialog_tips);
        setBtnCancelText(R.string.set_mode_dialog_cancel);
        setBtnOkText(R.string.set_mode_dialog_ok);
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
        // Refreshes the shown title right away, not just the stored name.
        setTvTitle(context.getString(R.string.set_mode_dialog_title, modeName));
    }

    public void setUserWorkState(UserWorkState userWorkState) {
        this.userWorkState = userWorkState;
    }

    public interface OnSetModeOkClickListener {
        void ok(UserWorkState userWorkState);

        void cancel();
    }
}

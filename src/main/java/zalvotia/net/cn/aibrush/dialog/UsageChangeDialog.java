/*
 * Confirmation dialog on the read-only settings layout. onCreate sets the title, the tip text and
 * both button labels. OK notifies the UsageChangeListener and then closes the dialog, while Cancel
 * only closes it.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;

public class UsageChangeDialog extends SetBaseDialog {

    private UsageChangeListener listener;

    public UsageChangeDialog(Context context, UsageChangeListener listener) {
        // Passing false keeps the tip TextView visible and hides the EditText.
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it inflates and binds the views; until then the
        // setters below do nothing.
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.usage_dialog_title);
        setTvDialogTips(R.string.usage_dialog_tips);
        setBtnOkText(R.string.set_mode_ok);
        setBtnCancelText(R.string.home_cancel);
        getTvDialogTips().setPadding(10,0,10,0);
    }

    @Override
    protected void ok() {
        listener.onUsageChange();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface UsageChangeListener{
        void onUsageChange();
    }

}

/*
 * Reports a successful firmware update with a single confirm button, using SetBaseDialog's title,
 * tips and button setters. Confirm calls the optional OnDialogListener and then dismisses. Cancel
 * only dismisses.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;

public class RebootDialog extends SetBaseDialog {

    /**
     * Optional and set through setOnDialogListener. When it is null, ok just dismisses.
     */
    private OnDialogListener mOnDialogListener;

    public RebootDialog(Context context) {
        super(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.update_firmware_success);
        setTvDialogTips(R.string.update_success_tips);
        setBtnOkText(R.string.set_mode_ok);
        // 0 hides the cancel button.
        setBtnCancelText(0);
    }

    @Override
    protected void ok() {
        // The callback runs before dismiss, while the dialog is still on screen.
        if (mOnDialogListener != null)
            mOnDialogListener.onSuccess();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mOnDialogListener = listener;
    }

    public interface OnDialogListener {
        void onSuccess();
    }
}

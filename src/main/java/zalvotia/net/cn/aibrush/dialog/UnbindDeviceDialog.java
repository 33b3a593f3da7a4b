/*
 * Confirms unbinding a device with SetBaseDialog's two-button layout. Confirm calls
 * OnUnbindListener.onUnbind and then dismisses. Cancel only dismisses.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;

public class UnbindDeviceDialog extends SetBaseDialog {

    private OnUnbindListener listener;

    public UnbindDeviceDialog(Context context, OnUnbindListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.unbind_device_title);
        setTvDialogTips(R.string.unbind_device);
        // The confirm button reuses the title string as its label.
        setBtnOkText(R.string.unbind_device_title);
        setBtnCancelText(R.string.set_mode_dialog_cancel);
    }

    @Override
    protected void ok() {
        // The listener from the constructor is called without a null check, so it must not be
        // null.
        listener.onUnbind();
        dismiss();

    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface OnUnbindListener {
        void onUnbind();
    }
}

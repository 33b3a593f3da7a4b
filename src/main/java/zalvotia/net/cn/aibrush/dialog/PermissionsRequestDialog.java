/*
 * Asks the user to go to settings, using SetBaseDialog's two-button layout. The constructors store
 * the title and body, and onCreate writes them into the views. Confirm leads to toSettings and
 * cancel to cancel on a BaseDialog.OnSettingListener, each after the dialog is dismissed.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;

public class PermissionsRequestDialog extends SetBaseDialog {

    private BaseDialog.OnSettingListener listener;
    private String title;
    private String content;

    public PermissionsRequestDialog(Context context, String content, BaseDialog.OnSettingListener listener) {
        super(context, false);
        // Without an explicit title, the fixed dialog_request_permission_title string is used.
        this.title = context.getString(R.string.dialog_request_permission_title);
        this.listener = listener;
        this.content = content;
    }

    public PermissionsRequestDialog(Context context, String title, String content, BaseDialog.OnSettingListener listener) {
        super(context, false);
        this.listener = listener;
        this.content = content;
        this.title = title;
    }

    /**
     * ok and onCancel call this listener without a null check, so it must be non-null before
     * either button is pressed.
     */
    public void setListener(BaseDialog.OnSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // Dismisses before notifying, so the dialog is already closing when the listener runs.
        dismiss();
        listener.toSettings();
    }

    @Override
    protected void onCancel() {
        dismiss();
        listener.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(title);
        setTvDialogTips(content);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.alarm_to_setting);
    }
}

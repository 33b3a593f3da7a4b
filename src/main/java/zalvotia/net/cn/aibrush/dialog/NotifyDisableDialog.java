/*
 * Says that notifications are off. Leaving it by back or an outside tap calls listener.cancel(),
 * and the settings button calls toSettings().
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * Tells that the app's notifications are off; its button leads to the settings.
 */
public class NotifyDisableDialog extends BaseDialog {

    private final OnSettingListener listener;

    public NotifyDisableDialog(Context context, OnSettingListener listener) {
        // This uses the constructor parameter, because the field is assigned only after super
        // returns.
        super(context, true, new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.cancel();
            }
        });
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so cancel() is not called on this
                // path.
                dismiss();
                listener.toSettings();
            }
        });
    }
}

package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Tells that the app's notifications are off; its button leads to the settings.
 */
public class NotifyDisableDialog extends BaseDialog {

    private final OnSettingListener listener;

    public NotifyDisableDialog(Context context, OnSettingListener listener) {
        super(context, true, dialog -> listener.cancel());
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        findViewById(R.id.btn_setting).setOnClickListener(v -> {
            dismiss();
            listener.toSettings();
        });
    }
}

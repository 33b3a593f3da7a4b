/*
 * Shows a notice titled with the update_firmware_failed string, a caller-supplied message and a
 * single button. The message and listener are held until onCreate fills the bound views. Tapping
 * the button notifies the listener, if one is set, and then dismisses the dialog.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class OtaFailedDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_setting)
    Button btnSetting;

    private String msg;
    private OnOtaFailedListener mOnOtaFailedListener;

    public OtaFailedDialog(Context context, String msg, OnOtaFailedListener mOnOtaFailedListener) {
        super(context, false, null);
        this.msg = msg;
        this.mOnOtaFailedListener = mOnOtaFailedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        // Binding must come after setContentView, because the views are looked up in the installed
        // layout. This call also routes the button's click to onClick.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.update_firmware_failed);
        tvDialogTips.setText(msg);
        btnSetting.setText(R.string.set_mode_ok);
    }

    /**
     * Replaces the listener given to the constructor. null is allowed and just skips the callback.
     */
    public void setOnOtaFailedListener(OnOtaFailedListener mOnOtaFailedListener) {
        this.mOnOtaFailedListener = mOnOtaFailedListener;
    }

    public interface OnOtaFailedListener {
        void ok();
    }

    @OnClick(R.id.btn_setting)
    void onClick() {
        // The callback runs before dismiss, while the dialog is still showing.
        if (mOnOtaFailedListener != null) {
            mOnOtaFailedListener.ok();
        }
        dismiss();
    }
}

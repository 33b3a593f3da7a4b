/*
 * Lets the user edit a name in SetBaseDialog's text field, prefilled with the current name.
 * Confirm trims the input. Empty text is rejected with a toast and the dialog stays open;
 * otherwise the trimmed text goes to OnSetNameListener and the dialog closes.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;
import zalvotia.net.cn.aibrush.utils.T;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class SetCustomNameDialog extends SetBaseDialog {
    private Context context;

    private String name;
    private OnSetNameListener listener;

    public SetCustomNameDialog(Context context, String name, OnSetNameListener listener) {
        super(context, true);
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // For example, "  Desk " becomes "Desk", while input made only of spaces trims to empty
        // and is rejected.
        String s = etDialogTips.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            T.getInstance().showShort(R.string.dialog_name_null);
            return;
        }
        // The listener from the constructor is called without a null check, so it must not be
        // null.
        listener.ok(s);
        dismiss();

    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.dialog_set_mode_title);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.set_mode_ok);
        etDialogTips.setText(name);
        // Moves the cursor to the end of the prefilled text. This is skipped for a null or empty
        // name, so no selection is set on empty text.
        if (!TextUtils.isEmpty(name)) {
            etDialogTips.setSelection(name.length());
        }
    }

    public interface OnSetNameListener {
        void ok(String name);
    }
}

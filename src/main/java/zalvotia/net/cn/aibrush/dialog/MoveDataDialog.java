package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * Edits one profile value in the edit box of dialog_set: type 1 the nickname, type 2 the email. OK hands the
 * trimmed text to the listener, which closes the dialog when it is done with it.
 */
public class MoveDataDialog extends SetBaseDialog {

    private final DialogListener mListener;
    private final int mType;
    private String mTitle, mHint, mContent;

    public MoveDataDialog(Context context, DialogListener listener, String title, String hint, String content, int type) {
        super(context, true);
        mListener = listener;
        mType = type;
        initData(title, hint, content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.set_mode_ok);
        if (mType == 2) {
            etDialogTips.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        mListener.etModifyName(etDialogTips);
        initData(mTitle, mHint, mContent);
    }

    /**
     * Before the dialog is first shown the texts are kept for onCreate.
     */
    public void initData(String title, String hint, String content) {
        mTitle = title;
        mHint = hint;
        mContent = content;
        setTvTitle(title);
        if (etDialogTips != null) {
            etDialogTips.setHint(hint);
            etDialogTips.setText(content);
            etDialogTips.setSelection(content.length());
        }
    }

    @Override
    protected void ok() {
        mListener.tvSucceedListener(etDialogTips, etDialogTips.getText().toString().trim());
    }

    @Override
    protected void onCancel() {
        mListener.tvCancelListener(etDialogTips);
    }

    public interface DialogListener {
        void tvCancelListener(View v);

        void tvSucceedListener(View v, String data);

        void etModifyName(EditText text);
    }
}

/*
 * Base for settings dialogs that share one layout with a title, a tip area and OK/Cancel buttons.
 * onCreate inflates that layout, binds the views through ButterKnife and shows either an editable
 * or a read-only tip. Subclasses fill in text through the protected setters and implement ok and
 * onCancel, which onClick calls according to the clicked button's id.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * <p>Description: 设置界面的对话框基类 </p>
 */

public abstract class SetBaseDialog extends BaseDialog{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.et_dialog_tips)
    protected EditText etDialogTips;

    protected Context context;
    /**
     * Set only by the two-argument constructor and otherwise false, which shows the read-only tip;
     * it is read only in onCreate.
     */
    private boolean isEdit;

    public SetBaseDialog(Context context) {
        super(context,false,null);
        this.context = context;
    }

    public SetBaseDialog( Context context, boolean isEdit){
        this(context);
        this.isEdit = isEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before ButterKnife.bind, because binding looks the views
        // up in the inflated layout.
        setContentView(R.layout.dialog_set);
        setLayoutParams();
        ButterKnife.bind(this);

        if (isEdit){
            etDialogTips.setVisibility(View.VISIBLE);
            tvDialogTips.setVisibility(View.GONE);
        }else {
            etDialogTips.setVisibility(View.GONE);
            tvDialogTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each setter checks for null, so a call made before onCreate has bound the views is ignored
     * instead of failing.
     */
    protected void setTvTitle(String content){
        if (tvTitle !=null){
            tvTitle.setText(content);
        }
    }

    protected void setTvTitle(int resId){
        if (tvTitle !=null){
            tvTitle.setText(resId);
        }
    }

    protected void setTvDialogTips(int resId){
        if (tvDialogTips !=null){
            tvDialogTips.setText(resId);
        }
    }

    protected void setTvDialogTips(String content){
        if (tvDialogTips !=null){
            tvDialogTips.setText(content);
        }
    }

    protected void setBtnCancelText(int resId){
        if (btnCancel !=null){
            // A resource id of 0 hides the Cancel button and leaves a single-button dialog; any
            // other id becomes its label.
            if (resId ==0){
                btnCancel.setVisibility(View.GONE);
            }else {
                btnCancel.setText(resId);
            }
        }
    }

    protected void setBtnOkText(int resId){
        if (btnOk !=null){
            btnOk.setText(resId);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                ok();
                break;
        }
    }

    protected abstract void ok();

    protected abstract void onCancel();

    protected TextView getTvDialogTips() {
        return tvDialogTips;
    }
}

/*
 * Holds the running WorkState and shows its mode name and tip, taken from two string arrays. The
 * OK button calls the listener's stopTry and does not close the dialog itself. setTextContent may
 * be called before or after onCreate.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shown while the brush runs a mode on trial; its button stops the trial.
 */
public class ModeTryDialog extends BaseDialog {

    private final OnStopTryListener listener;
    private WorkState workState;
    private TextView tvMode;
    private TextView tvTips;

    public ModeTryDialog(Context context, WorkState workState, OnStopTryListener listener) {
        // Not cancelable: back and outside taps do not close it, which leaves the stop button as
        // the way out.
        super(context, false, null);
        this.workState = workState;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mode_try);
        setLayoutParams();
        tvMode = findViewById(R.id.tv_mode);
        tvTips = findViewById(R.id.tv_dialog_tips);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.stopTry();
            }
        });
        // Shows the state that was given before the views existed.
        setTextContent(workState);
    }

    /**
     * Shows the mode the brush runs; before onCreate it is kept for it.
     */
    public void setTextContent(WorkState workState) {
        this.workState = workState;
        if (tvMode != null) {
            // Mode 1 maps to index 0 of both arr_mode and arr_mode_tips, so the arrays must stay
            // in the same order and the mode must lie within them.
            int index = workState.getMode() - 1;
            tvMode.setText(getContext().getResources().getStringArray(R.array.arr_mode)[index]);
            tvTips.setText(getContext().getResources().getStringArray(R.array.arr_mode_tips)[index]);
        }
    }

    public interface OnStopTryListener {
        void stopTry();
    }
}

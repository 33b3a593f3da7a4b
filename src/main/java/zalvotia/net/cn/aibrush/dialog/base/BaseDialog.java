package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's centred dialogs.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.myDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    /**
     * Call after setContentView: 85% of the screen wide, centred, on a transparent window.
     */
    protected void setLayoutParams() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Asks the user to open a settings page, or to leave it.
     */
    public interface OnSettingListener {
        void toSettings();

        void cancel();
    }
}

package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.app.Dialog;
import android.content.Context;

/**
 * A spinner over the screen while a request runs; only the code closes it.
 */
public class LoadingIosDialog extends Dialog {

    public LoadingIosDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}

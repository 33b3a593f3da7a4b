package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.widget.TextView;

/**
 * The loading spinner with a message, for the toothbrush connection.
 */
public class LoadingDialog extends LoadingIosDialog {

    public LoadingDialog(Context context, int messageRes) {
        super(context);
        ((TextView) findViewById(R.id.tv_loading)).setText(messageRes);
    }
}

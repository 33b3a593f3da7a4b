/*
 * Offers an app update. An integer type picks the confirm button's label, and the same type is
 * handed to DoUpdateListener on confirm. Cancel only dismisses.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;

public class UpdateDialog extends SetBaseDialog {

    private Context context;
    private String serverVerName;

    /**
     * 0 labels confirm update_now and 1 labels it update_download. Any other value leaves the
     * confirm label unset here.
     */
    private int type;
    private DoUpdateListener listener;

    public UpdateDialog(Context context, String serverVerName, int type, DoUpdateListener listener) {
        super(context,false);
        this.context = context;

        this.serverVerName = serverVerName;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(R.string.update_app_title);
        setTvDialogTips(context.getString(R.string.update_find_new));
        setBtnCancelText(R.string.home_cancel);
        if (type == 0)
            setBtnOkText(R.string.update_now);
        if (type == 1)
            setBtnOkText(R.string.update_download);
    }

    @Override
    protected void ok() {
        // Passes type back unchanged, so a dialog built with type 1 calls doUpdate(1).
        listener.doUpdate(type);
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface DoUpdateListener {
        void doUpdate(int type);
    }
}

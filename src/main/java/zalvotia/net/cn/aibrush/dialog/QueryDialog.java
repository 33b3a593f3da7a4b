/*
 * Shows a countdown that starts at 16 next to an image, and updates the text on each tick of a
 * MyCountTimer. The constructor builds the timer with this dialog as its listener. onCreate starts
 * it after the views are bound, and dismiss cancels it. The image is the stored AppInfo's bind
 * image, with a fixed mipmap used when no AppInfo is found.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.aibrush.utils.MyCountTimer;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class QueryDialog extends BaseDialog implements MyCountTimer.OnCountChangeListener {

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.iv_auth)
    ImageView ivAuth;

    /**
     * Starting value passed to the timer and shown before the first tick.
     */
    private int count = 16;
    private Context context;
    private MyCountTimer myTimer;

    public QueryDialog(Context context) {
        super(context, false, null);
        this.context = context;
        myTimer = new MyCountTimer(count, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_query);
        setLayoutParams();
        ButterKnife.bind(this);

        // The text is set before the timer starts, so the initial 16 is visible at once.
        tvCountDown.setText(context.getString(R.string.confirm_count_down, count));
        myTimer.start();
        // Both branches pass the same fallback drawable. Only the image source differs, and it is
        // null when nothing is stored.
        AppInfo info = DBHelper.getInstance(context).findAppInfo();
        if (info != null) {
            DeviceDidUtil.showImage(context, info.getBindImage(),
                    R.mipmap.home_brush_connect_reminder, ivAuth);
        } else {
            DeviceDidUtil.showImage(context, null, R.mipmap.home_brush_connect_reminder, ivAuth);
        }
    }

    @Override
    public void onCountChanged(int time) {
        // Formats each tick's value into the same string as the initial text.
        tvCountDown.setText(context.getString(R.string.confirm_count_down, time));
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the timer stops further ticks from updating the views of a dismissed dialog.
        myTimer.cancel();
    }
}

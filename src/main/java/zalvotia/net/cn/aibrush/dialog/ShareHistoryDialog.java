/*
 * Builds a share view around a history bitmap. In onCreate the layout is inflated, the image and
 * an app-named title are filled in, and the view goes into ShareBaseDialog's content container.
 * ShareUtils then works on the added view, and the window layout is set last.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.ShareBaseDialog;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShareHistoryDialog extends ShareBaseDialog {
    private static final String TAG = ShareHistoryDialog.class.getSimpleName();
    private Context context;
    private Bitmap bitmap;

    public ShareHistoryDialog(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; it gets its container only when added to rlShareContent
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_history, null);
        ImageView imageView = view.findViewById(R.id.iv_share_history);
        imageView.setImageBitmap(bitmap);
        TextView tvTitle = view.findViewById(R.id.tv_share_dialog_title);
        // The app name fills the placeholder in the share_history_title string.
        tvTitle.setText(context.getString(R.string.share_history_title, context.getString(R.string.app_name)));

        rlShareContent.addView(view);
        // Runs after addView, so ShareUtils receives the view already attached to the content
        // container.
        ShareUtils.setShareHistoryView(view, context);
        setLayoutParams();
    }
}

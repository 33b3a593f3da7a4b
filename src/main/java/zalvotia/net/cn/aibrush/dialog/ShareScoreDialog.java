/*
 * Shows a brush score inside ShareBaseDialog's share container. In onCreate the window layout is
 * set first. The score layout is then inflated, ShareUtils fills it from the BrushScore, and only
 * then is it added to rlShareContent.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.ShareBaseDialog;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class ShareScoreDialog extends ShareBaseDialog {
    private static final String TAG = ShareScoreDialog.class.getSimpleName();
    private Context context;
    private BrushScore brushScore;

    public ShareScoreDialog(Context context, BrushScore score) {
        super(context);
        this.context = context;
        this.brushScore = score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutParams();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_score, null);
        // The view is filled before addView, so it enters the container already showing the score.
        ShareUtils.setShareScoreView(view, brushScore);

        rlShareContent.addView(view);
    }
}

/*
 * Displays sync progress with a title resource, a progress bar and a text value kept in step.
 * onCreate binds the views and resets both the bar and the text to 0. Callers then push new values
 * through setProgress.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SyncDialog extends BaseDialog {
    @BindView(R.id.tv_sync_title)
    TextView tvSyncTitle;
    @BindView(R.id.progress_bar_sync)
    ProgressBar progressBarSync;
    @BindView(R.id.tv_sync_progress)
    TextView tvSyncProgress;

    private Context context;

    /**
     * String resource id for the title, applied in onCreate.
     */
    private int titleRes;

    public SyncDialog(Context context, int titleRes) {
        super(context, false, null);
        this.context = context;
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sync);
        setLayoutParams();
        ButterKnife.bind(this);
        tvSyncTitle.setText(titleRes);
        progressBarSync.setProgress(0);
        tvSyncProgress.setText(context.getString(R.string.sync_tips, 0));
    }

    /**
     * The views are bound only in onCreate, so before the dialog is first created these fields are
     * still null. For example, setProgress(40) sets the bar to 40 and formats 40 into sync_tips.
     */
    public void setProgress(int progress) {
        progressBarSync.setProgress(progress);
        tvSyncProgress.setText(context.getString(R.string.sync_tips, progress));
    }
}

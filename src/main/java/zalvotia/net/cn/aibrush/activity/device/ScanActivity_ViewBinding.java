/*
 * Binds the view fields of ScanActivity: the constructor looks up each field's view by id in the
 * source view and assigns it, and unbind sets all of them back to null.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    /**
     * Uses the window's decor view as the root for the lookups.
     */
    public ScanActivity_ViewBinding(ScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanActivity_ViewBinding(ScanActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the field
        // description is used in the message.
        target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'rvDevices'", RecyclerView.class);
        target.tvRescan = Utils.findRequiredViewAsType(source, R.id.tv_rescan, "field 'tvRescan'", TextView.class);
        target.llScanTips = Utils.findRequiredViewAsType(source, R.id.ll_scan_tips, "field 'llScanTips'", LinearLayout.class);
        target.ivRescan = Utils.findRequiredViewAsType(source, R.id.iv_rescan, "field 'ivRescan'", ImageView.class);
        target.vsFailed = Utils.findRequiredViewAsType(source, R.id.vs_failed, "field 'vsFailed'", ViewStub.class);
        target.vsScanTips = Utils.findRequiredViewAsType(source, R.id.vs_scan_tips, "field 'vsScanTips'", ViewStub.class);
        target.rlScanDevices = Utils.findRequiredViewAsType(source, R.id.rl_scan_devices, "field 'rlScanDevices'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        // Binding can be cleared only once: target is set to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDevices = null;
        target.tvRescan = null;
        target.llScanTips = null;
        target.ivRescan = null;
        target.vsFailed = null;
        target.vsScanTips = null;
        target.rlScanDevices = null;
    }
}

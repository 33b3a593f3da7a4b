/*
 * Binds the rv_set_mode RecyclerView into SetModeActivity.rvSetMode and clears it again on unbind.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SetModeActivity_ViewBinding implements Unbinder {
    private SetModeActivity target;

    public SetModeActivity_ViewBinding(SetModeActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SetModeActivity_ViewBinding(SetModeActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RecyclerView.
        target.rvSetMode = Utils.findRequiredViewAsType(source, R.id.rv_set_mode, "field 'rvSetMode'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SetModeActivity target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSetMode = null;
    }
}

/*
 * Connects OtaFailedDialog's annotated fields to views in its window and routes the button's
 * clicks to the dialog's onClick. The constructor fills the fields and attaches a debouncing
 * listener. unbind reverses both and may run only once per binding object.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtaFailedDialog_ViewBinding implements Unbinder {
  private OtaFailedDialog target;

  private View btnSettingView;

  public OtaFailedDialog_ViewBinding(OtaFailedDialog target) {
    // Searches the dialog's decor view, so the content view must already be set or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public OtaFailedDialog_ViewBinding(final OtaFailedDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error that quotes the given description when the id is
    // absent or the view has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
    // The raw view is kept so unbind can detach its click listener.
    btnSettingView = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    OtaFailedDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;
    target.btnSetting = null;

    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}

/*
 * Binds OralBaseFragment's views from an inflated layout and attaches its event handlers. The
 * constructor finds each required view, casts it into the fragment field, and on the radio buttons
 * and buttons installs listeners that forward to the fragment's abstract handlers. It keeps its
 * own references to those listener-carrying views so unbind can detach the listeners after the
 * fragment fields are nulled. unbind may run only once.
 */
package zalvotia.net.cn.aibrush.activity.device.oral.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyRadioButton;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OralBaseFragment_ViewBinding implements Unbinder {
  private OralBaseFragment target;

  /**
   * Held separately from the fragment fields so the listeners can still be removed after those
   * fields are set to null.
   */
  private View rbNeverView;
  private View rbTimesView;
  private View rbOftenView;
  private View btnPreView;
  private View btnNextView;

  @UiThread
  public OralBaseFragment_ViewBinding(final OralBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view has another type.
    target.ivToothState = Utils.findRequiredViewAsType(source, R.id.iv_tooth_state, "field 'ivToothState'", ImageView.class);
    target.tvToothStateTips = Utils.findRequiredViewAsType(source, R.id.tv_tooth_state_tips, "field 'tvToothStateTips'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.rb_never, "field 'rbNever' and method 'onCheckedChanged'");
    target.rbNever = Utils.castView(view, R.id.rb_never, "field 'rbNever'", MyRadioButton.class);
    rbNeverView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0,
          boolean p1) {
        // Each radio-button listener forwards the same way; the fragment sees which button changed
        // through p0.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_times, "field 'rbTimes' and method 'onCheckedChanged'");
    target.rbTimes = Utils.castView(view, R.id.rb_times, "field 'rbTimes'", MyRadioButton.class);
    rbTimesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0,
          boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_often, "field 'rbOften' and method 'onCheckedChanged'");
    target.rbOften = Utils.castView(view, R.id.rb_often, "field 'rbOften'", MyRadioButton.class);
    rbOftenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0,
          boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    btnPreView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The group gets only a field and no listener; check changes arrive through the individual
    // buttons.
    target.gvToothState = Utils.findRequiredViewAsType(source, R.id.gv_tooth_state, "field 'gvToothState'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OralBaseFragment target = this.target;
    // Guards against a second unbind, since the view references below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, a repeat call still hits the guard.
    this.target = null;

    // Nulling the fields lets the fragment drop its view tree while the fragment instance lives
    // on.
    target.ivToothState = null;
    target.tvToothStateTips = null;
    target.rbNever = null;
    target.rbTimes = null;
    target.rbOften = null;
    target.btnPre = null;
    target.btnNext = null;
    target.gvToothState = null;

    ((CompoundButton) rbNeverView).setOnCheckedChangeListener(null);
    // Removing the listeners breaks the link from each view back to the fragment held by the
    // anonymous listener classes.
    rbNeverView = null;
    ((CompoundButton) rbTimesView).setOnCheckedChangeListener(null);
    rbTimesView = null;
    ((CompoundButton) rbOftenView).setOnCheckedChangeListener(null);
    rbOftenView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

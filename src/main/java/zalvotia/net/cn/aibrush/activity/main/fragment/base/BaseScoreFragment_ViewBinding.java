/*
 * Fills BaseScoreFragment's ButterKnife fields. The constructor finds each bound view in the
 * inflated layout by id, casts it, and then loads the bound string arrays and string from that
 * view's resources. ButterKnife.bind creates this object and returns it as the Unbinder, and its
 * unbind clears the views again.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseScoreFragment_ViewBinding implements Unbinder {
  private BaseScoreFragment target;

  /**
   * If a listed id is missing from the layout, the lookup throws and names the field given here,
   * so the layout must contain every id.
   */
  public BaseScoreFragment_ViewBinding(BaseScoreFragment target, View source) {
    this.target = target;

    // These assignments need the target fields to be non-private, and this class sits in the
    // fragment's package so it can reach them.
    target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
    target.tvDataTips = Utils.findRequiredViewAsType(source, R.id.tv_data_tips, "field 'tvDataTips'", TextView.class);
    target.layoutScoreTime = Utils.findRequiredView(source, R.id.layout_score_time, "field 'layoutScoreTime'");
    target.layoutScoreScope = Utils.findRequiredView(source, R.id.layout_score_scope, "field 'layoutScoreScope'");
    target.layoutScoreEvenness = Utils.findRequiredView(source, R.id.layout_score_evenness, "field 'layoutScoreEvenness'");
    target.llResultAnalyze = Utils.findRequiredViewAsType(source, R.id.ll_result_analyze, "field 'llResultAnalyze'", LinearLayout.class);
    target.vsShareLoading = Utils.findRequiredViewAsType(source, R.id.vs_share_loading, "field 'vsShareLoading'", ViewStub.class);
    target.vsShareContent = Utils.findRequiredViewAsType(source, R.id.vs_share_content, "field 'vsShareContent'", ViewStub.class);
    target.mTvHistoryNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_history_no_data_hint, "field 'mTvHistoryNoDataHint'", TextView.class);
    target.mLlHistoryDataHint = Utils.findRequiredViewAsType(source, R.id.ll_history_data_hint, "field 'mLlHistoryDataHint'", LinearLayout.class);

    // Resources come from the inflated view's context, so they match that view's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.scopeStateArr = res.getStringArray(R.array.arr_scope_state);
    target.totalTimeStateArr = res.getStringArray(R.array.arr_total_time_state);
    target.evennessStateArr = res.getStringArray(R.array.arr_evenness_state);
    target.resultStateArr = res.getStringArray(R.array.arr_result_state);
    target.shareHistoryTips = res.getStringArray(R.array.share_history_tips);
    target.unknownValue = res.getString(R.string.unknown_value);
  }

  @Override
  public void unbind() {
    // target also serves as a once-only flag: the first unbind clears it and any later call
    // throws.
    BaseScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the string arrays and unknownValue keep their values after
    // unbind.
    target.flHead = null;
    target.tvDataTips = null;
    target.layoutScoreTime = null;
    target.layoutScoreScope = null;
    target.layoutScoreEvenness = null;
    target.llResultAnalyze = null;
    target.vsShareLoading = null;
    target.vsShareContent = null;
    target.mTvHistoryNoDataHint = null;
    target.mLlHistoryDataHint = null;
  }
}

/*
 * Base for fragments that show brushing scores. onCreateView inflates a shared layout, binds it
 * with ButterKnife and inflates a hidden share card from a ViewStub; subclasses then add their own
 * header to flHead and their share content to rlShareType. changeData fills the result tip and the
 * time, scope and evenness rows, choosing each row's text, color and progress drawable by a level
 * from Config. saveImg renders the share card to a bitmap and saves it on a ShareTask with this
 * fragment as listener, and showLoadingDialog and hideLoadingDialog wrap that work. onDestroyView
 * unbinds the views and drops the share card, so the next view builds fresh ones.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ShareTask;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseScoreFragment extends BaseFragment
        implements MainActivity.OnShareListener, ShareTask.OnShareImgSaveListener {

    /**
     * ButterKnife fills these resource fields when onCreateView binds the layout, so they are null
     * before that.
     */
    @BindString(R.string.unknown_value) String unknownValue;
    @BindArray(R.array.arr_scope_state) String[] scopeStateArr;
    @BindArray(R.array.arr_total_time_state) String[] totalTimeStateArr;
    @BindArray(R.array.arr_evenness_state) String[] evennessStateArr;
    @BindArray(R.array.arr_result_state) String[] resultStateArr;
    /**
     * saveImg picks one of the first four entries at random, so the array needs at least four.
     */
    @BindArray(R.array.share_history_tips) protected String[] shareHistoryTips;
    @BindView(R.id.fl_head) protected FrameLayout flHead;
    @BindView(R.id.tv_data_tips) TextView tvDataTips;
    @BindView(R.id.layout_score_time) View layoutScoreTime;
    @BindView(R.id.layout_score_scope) View layoutScoreScope;
    @BindView(R.id.layout_score_evenness) View layoutScoreEvenness;
    @BindView(R.id.ll_result_analyze) protected LinearLayout llResultAnalyze;
    @BindView(R.id.vs_share_loading) ViewStub vsShareLoading;
    @BindView(R.id.vs_share_content) ViewStub vsShareContent;
    /**
     * The share card views are found by hand in initShareView, because they live in the stub's
     * layout and not in the bound one.
     */
    protected LinearLayout llShare;
    protected ScrollView svShare;
    protected RelativeLayout rlShareType;
    @BindView(R.id.tv_history_no_data_hint) TextView mTvHistoryNoDataHint;
    @BindView(R.id.ll_history_data_hint) LinearLayout mLlHistoryDataHint;
    TextView tvShareBase;
    TextView tvShareName;
    Unbinder unbinder;
    /**
     * Separate from BaseFragment's mContext, which it hides. It is set from the inflated view in
     * onCreateView and used by the loading dialog and the product-name lookup.
     */
    private Context mContext;
    /**
     * Kept as a field so a subclass can cancel the save in onDestroyView.
     */
    protected ShareTask mShareTask;
    private LoadingIosDialog mLoadingIosDialog;
    /**
     * Indexed by Config.getTotalTimeLevel, from 0 to 3: levels 0 and 1 use the warning color and
     * levels 2 and 3 the primary color. Index 3 also colors the unknown state.
     */
    private int[] timeScoreColorArr = {
            R.color.warningColor,
            R.color.warningColor,
            R.color.colorPrimary,
            R.color.colorPrimary};
    /**
     * Uses the same level as timeScoreColorArr, so level 1 gets the warning bar and level 2 the
     * normal bar.
     */
    private int[] timeProgressBgArr = {
            R.drawable.progress_bar_warning,
            R.drawable.progress_bar_warning,
            R.drawable.progress_bar_normal,
            R.drawable.progress_bar_normal
    };
    /**
     * Indexed by Config.getScopeLevel, from 0 to 2; only level 0 shows the warning bar.
     */
    private int[] scopeProgressBgArr = {
            R.drawable.progress_bar_warning,
            R.drawable.progress_bar_normal,
            R.drawable.progress_bar_normal
    };
    /**
     * The same array object as scopeProgressBgArr, so evenness follows the scope rule and a change
     * to one array changes both.
     */
    private int[] evennessProgessBgArr = scopeProgressBgArr;

    private int[] scopeScoreColorArr = {
            R.color.warningColor,
            R.color.colorPrimary,
            R.color.colorPrimary};

    /**
     * Likewise the same array object as scopeScoreColorArr: level 0 warns, and levels 1 and 2 use
     * the primary color.
     */
    private int[] evennessScoreColorArr = scopeScoreColorArr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_base_score, null);
        // Binding has to come before any use of the annotated fields; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        llResultAnalyze.setDividerDrawable(getResources().getDrawable(R.drawable.set_mode_divider_line));
        mContext = view.getContext();
        // Starts the view in the no-data state until a subclass calls changeData.
        initScoreView(null);
        initShareView();
        return view;
    }

    private void initShareView() {
        // A ViewStub can be inflated only once, so the share view is inflated only while svShare
        // is still null; onDestroyView clears it, so a new view inflates its own.
        if (svShare == null) {
            svShare = (ScrollView) vsShareContent.inflate();
        }
        rlShareType = svShare.findViewById(R.id.rl_share_type);
        tvShareBase = svShare.findViewById(R.id.tv_share_base);
        TextView tvShareTips = svShare.findViewById(R.id.tv_share_tips);
        tvShareTips.setText(getString(R.string.share_brush_tips, getString(R.string.app_name)));
        llShare = svShare.findViewById(R.id.ll_share);
        tvShareName = svShare.findViewById(R.id.tv_share_name);
        // INVISIBLE, unlike GONE, keeps the card measured and laid out while the user cannot see
        // it.
        svShare.setVisibility(View.INVISIBLE);
    }

    /**
     * A null record hides the data rows and shows the no-data hint; any other record fills each of
     * the three rows through setValue.
     */
    private void initScoreView(UserWorkData userWorkData) {
        if (userWorkData == null) {
            mTvHistoryNoDataHint.setVisibility(View.VISIBLE);
            mLlHistoryDataHint.setVisibility(View.GONE);
        } else {
            mTvHistoryNoDataHint.setVisibility(View.GONE);
            mLlHistoryDataHint.setVisibility(View.VISIBLE);
            setValue(layoutScoreTime, userWorkData);
            setValue(layoutScoreScope, userWorkData);
            setValue(layoutScoreEvenness, userWorkData);
        }
    }

    /**
     * Refreshes the result tip and the three rows together; it uses the bound views, so it is only
     * valid after onCreateView.
     */
    protected void changeData(UserWorkData userWorkData) {
        setDataTips(userWorkData);
        initScoreView(userWorkData);
    }

    private void setValue(View view, UserWorkData workData) {
        TextView tvScoreTitle = view.findViewById(R.id.tv_score_title);
        TextView tvScoreValue = view.findViewById(R.id.tv_score_value);
        TextView tvScoreState = view.findViewById(R.id.tv_score_state);
        ProgressBar pbScore = view.findViewById(R.id.pb_score);
        // The row type comes from the included layout's id, so each of the three layouts has to
        // keep its id for its case to run.
        switch (view.getId()) {
            case R.id.layout_score_time:
                tvScoreTitle.setText(R.string.history_total_time);
                // The time bar runs from 0 to 40 and shows Config.getTimeScore, while the value
                // text shows the formatted work time.
                pbScore.setMax(40);
                if (workData == null) {
                    tvScoreValue.setText(unknownValue);
                    tvScoreState.setText(unknownValue);
                    tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                    return;
                }
                // intValue() unboxes the work time, so a null work time throws here.
                final String workTime = Config.getWorkTime(getContext(), workData.getWorkTime().intValue());
                tvScoreValue.setText(workTime);
                final int timeScore = Config.getTimeScore(workData);
                final int totalTimeLevel = Config.getTotalTimeLevel(workData);
                // One totalTimeLevel picks the state text, its color and the bar drawable, so
                // totalTimeStateArr needs an entry for each level from 0 to 3.
                tvScoreState.setText(totalTimeStateArr[totalTimeLevel]);
                tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[totalTimeLevel]));
                pbScore.setProgress(timeScore);
                pbScore.setProgressDrawable(getResources().getDrawable(timeProgressBgArr[totalTimeLevel]));
                break;
            case R.id.layout_score_scope:
                tvScoreTitle.setText(R.string.history_scope);
                tvScoreValue.setVisibility(View.GONE);
                // The scope row hides its value text, and its 0 to 30 bar shows the raw range
                // rather than a derived score.
                pbScore.setMax(30);
                if (workData == null) {
                    tvScoreState.setText(unknownValue);
                    tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                    return;
                }
                final int range = workData.getRange();
                final int scopeLevel = Config.getScopeLevel(range);
                tvScoreState.setText(scopeStateArr[scopeLevel]);
                tvScoreState.setTextColor(getResources().getColor(scopeScoreColorArr[scopeLevel]));
                pbScore.setProgress(range);
                pbScore.setProgressDrawable(getResources().getDrawable(scopeProgressBgArr[scopeLevel]));
                break;
            case R.id.layout_score_evenness:
                tvScoreTitle.setText(R.string.history_evenness);
                tvScoreValue.setVisibility(View.GONE);
                // The evenness row works like the scope row, with the raw evenness value on a 0 to
                // 30 bar.
                pbScore.setMax(30);
                if (workData == null) {
                    tvScoreState.setText(unknownValue);
                    tvScoreState.setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                    return;
                }
                final int evenness = workData.getEvenness();
                final int evennessLevel = Config.getEvennessLevel(evenness);
                tvScoreState.setText(evennessStateArr[evennessLevel]);
                tvScoreState.setTextColor(getResources().getColor(evennessScoreColorArr[evennessLevel]));
                pbScore.setProgress(evenness);
                pbScore.setProgressDrawable(getResources().getDrawable(evennessProgessBgArr[evennessLevel]));
                break;
        }
    }

    private void setDataTips(UserWorkData workData) {
        if (workData == null) {
            tvDataTips.setText("");
            return;
        }
        // The same tip level indexes resultStateArr here and ResultScoreFragment's tip array, so
        // both arrays need the same number of levels.
        int resultTipsLevel = Config.getResultTipsLevel(workData.getScore());
        tvDataTips.setText(resultStateArr[resultTipsLevel]);
    }

    protected void saveImg() {
        // Math.random() is below 1, so the index is 0 to 3; for example, 0.8 times 4 is 3.2, which
        // truncates to 3.
        int tipIndex = (int) (Math.random() * 4);
        tvShareBase.setText(String.format(shareHistoryTips[tipIndex], getString(R.string.app_name)));
        // svShare is non-null only between onCreateView and onDestroyView, so saveImg can only run
        // in that window.
        final Bitmap shareBitmap = ShareUtils.getBitmap(svShare);
        // Passing this makes the task report back to this fragment as its OnShareImgSaveListener.
        mShareTask = new ShareTask(shareBitmap, this);
        mShareTask.execute();
    }

    protected void setShareProductName() {
        AppInfo appInfo = DBHelper.getInstance(mContext).findAppInfo();
        // Falls back to the app name when no AppInfo is stored or its product name is empty.
        String productName = appInfo != null ? appInfo.getProductName() : "";
        tvShareName.setText(TextUtils.isEmpty(productName) ? getString(R.string.app_name) : productName);
    }

    protected void showLoadingDialog() {
        // The dialog is created on first use and then reused.
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        mLoadingIosDialog.show();
    }

    protected void hideLoadingDialog() {
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and a second unbind on the same binding throws, so this
        // must run once per onCreateView.
        unbinder.unbind();
        // Cleared so that initShareView inflates the new layout's stub instead of reusing the
        // destroyed card.
        svShare = null;
        hideLoadingDialog();
    }
}

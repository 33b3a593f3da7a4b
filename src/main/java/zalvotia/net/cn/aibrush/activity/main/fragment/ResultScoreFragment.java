/*
 * Shows the result of one brushing session. newInstance stores a UserWorkData in the arguments and
 * onCreate reads it back. After the base class builds its layout, onCreateView adds this
 * fragment's score header and share card, and setValue fills them. setValue builds one BrushScore
 * from the data and uses it for both the header views and the share card. A share runs onShare,
 * then the base saveImg, then isSaveSuccess; onDestroyView sets noShowDialog so that a save which
 * finishes after the view is gone opens no dialog.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseScoreFragment;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dialog.ShareScoreDialog;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ResultScoreFragment extends BaseScoreFragment {

    /**
     * Bundle key for the session data; newInstance writes it and onCreate reads it back under the
     * same key.
     */
    private static final String USER_WORK_DATA = "USER_WORK_DATA";
    private TextView tvScore;
    private ImageView ivScoreIcon;
    private TextView tvScoreTime;
    private TextView tvScoreTips;
    /**
     * Indexed by Config.getResultIconLevel in setValue, so that level has to stay within 0 to 2.
     */
    private int[] scoreIconArr = {
            R.mipmap.home_brush_evaluation_verygood,
            R.mipmap.home_brush_evaluation_good,
            R.mipmap.home_brush_evaluation_bad
    };
    /**
     * Loaded in onCreate and indexed by Config.getResultTipsLevel, the same level the base class
     * uses to index resultStateArr.
     */
    private String[] scoreTips;
    private UserWorkData data;
    private RelativeLayout rlShareScore;
    private BrushScore brushScore;
    /**
     * True once the view is destroyed and cleared again by each onShare; isSaveSuccess checks it
     * before opening the dialog.
     */
    private boolean noShowDialog;

    /**
     * The data goes into the arguments rather than a field, so the system hands it back when it
     * recreates the fragment.
     */
    public static ResultScoreFragment newInstance(UserWorkData userWorkData) {
        ResultScoreFragment fragment = new ResultScoreFragment();
        final Bundle args = new Bundle();
        args.putSerializable(USER_WORK_DATA, userWorkData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            data = (UserWorkData) args.getSerializable(USER_WORK_DATA);
        }
        scoreTips = getResources().getStringArray(R.array.arr_result_tips);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent and then added to flHead, which exists only because
        // super.onCreateView has already bound the base layout.
        RelativeLayout rlScore = (RelativeLayout) inflater.inflate(R.layout.fragment_result_score, null);
        flHead.addView(rlScore);
        // rlShareType is looked up by the base initShareView, so this step has to follow
        // super.onCreateView.
        rlShareScore = (RelativeLayout) inflater.inflate(R.layout.dialog_share_score, null);
        rlShareType.addView(rlShareScore);
        initViews(rlScore);
        setValue();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void setValue() {
        // With no data the header stays empty, and the base layout keeps the no-data hint that
        // initScoreView(null) set.
        if (data == null) {
            return;
        }

        // Fills the base result tip and the three score rows before the header and share card are
        // built.
        changeData(data);
        final int totalScore = data.getScore();
        tvScore.setText(String.valueOf(totalScore));
        brushScore = new BrushScore();
        final String historyTime = Config.getLastHistoryTime(data.getStartTime());
        final int scoreIcon = scoreIconArr[Config.getResultIconLevel(totalScore)];
        final String scoreTips = this.scoreTips[Config.getResultTipsLevel(totalScore)];
        brushScore.setBrushTime(historyTime);
        brushScore.setScoreIc(scoreIcon);
        brushScore.setScoreTips(scoreTips);
        brushScore.setTotalScore(totalScore);
        // The time part comes from Config.getTimeScore, while the strength and scope parts are the
        // raw evenness and range values.
        brushScore.setTimeScore(Config.getTimeScore(data));
        brushScore.setStrengthScore(data.getEvenness());
        brushScore.setScopeScore(data.getRange());
        tvScoreTime.setText(brushScore.getBrushTime());
        ivScoreIcon.setImageResource(brushScore.getScoreIc());
        tvScoreTips.setText(brushScore.getScoreTips());

        // The share card gets the same BrushScore as the header, and setShareProductName then sets
        // the name line on the card.
        ShareUtils.setShareScoreView(rlShareScore, brushScore);
        setShareProductName();
    }

    private void initViews(RelativeLayout rlScore) {
        tvScore = rlScore.findViewById(R.id.tv_score);
        ivScoreIcon = rlScore.findViewById(R.id.iv_score_icon);
        tvScoreTime = rlScore.findViewById(R.id.tv_score_time);
        tvScoreTips = rlScore.findViewById(R.id.tv_score_tips);
    }

    @Override
    public void onShare() {
        // Cleared on every share, so a dialog can show again after an earlier destroy set the
        // flag.
        noShowDialog = false;
        showLoadingDialog();
        saveImg();
    }

    @Override
    public void isSaveSuccess(boolean isSuccess) {
        hideLoadingDialog();
        if (noShowDialog) {
            return;
        }
        // A failed save only hides the loading dialog; nothing else is shown.
        if (isSuccess) {
            if (getContext() != null) {
                // getContext returns null once the fragment is detached, which is why the check
                // comes first; the dialog shows the BrushScore built in setValue.
                new ShareScoreDialog(getContext(), brushScore).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mShareTask != null) {
            mShareTask.cancel(true);
        }
        // Set before super.onDestroyView, because cancel(true) may not stop a save that has
        // already finished and is about to report back.
        noShowDialog = true;
        super.onDestroyView();
    }
}

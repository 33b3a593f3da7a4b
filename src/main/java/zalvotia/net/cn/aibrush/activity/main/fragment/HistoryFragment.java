/*
 * Shows the stored brushing records as a sideways-scrolling gallery of chart items in the header
 * of the score layout that BaseScoreFragment builds, and turns that chart into a share image.
 * onCreateView adds the chart and the share panel to containers from the base class, then wires
 * the gallery. The adapter is created only on the gallery's first pre-draw, once its height is
 * known, and lazyLoad does nothing until then. After a 300 ms delay, loadData refills dataList
 * from dbHelper and selects the newest record. Each selection rebuilds the chart's drawing cache,
 * and onShare and isSaveSuccess read that cache.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseScoreFragment;
import zalvotia.net.cn.aibrush.adapter.HistoryItemAdapter;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dialog.ShareHistoryDialog;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.aibrush.utils.ShareUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据 Fragment
 * 1.显示图表
 * 2.图表截图
 */
public class HistoryFragment extends BaseScoreFragment {

    /**
     * Tag for the L.i log written after each successful load.
     */
    private static String TAG = HistoryFragment.class.getName();

    Gallery galleryHistoryData;// 图表相册
    View historyDivider; //横线
    View view_text_time;//刻度 item
    ViewStub vsNoData;//无数据 viewStub
    ViewStub vsHistoryLoading;//加载 viewStub

    /**
     * Filled only by loadData; a gallery position is used directly as an index here, so the
     * adapter must list the same records in the same order.
     */
    private List<UserWorkData> dataList = new ArrayList<>();//列表所有用户数据
    private HistoryItemAdapter hisAdapter;//图表相册adapter
    /**
     * Set on the first pre-draw; lazyLoad needs it to be true, and onDestroyView clears it so that
     * a new view builds a new adapter.
     */
    private boolean hasMeasured;//gallery 是否已测量并设置 adapter

    //无数据
    private static final int NO_DATA = 2;
    //加载数据
    private static final int LOADING_DATA = 1;
    //显示数据
    private static final int SHOW_DATA = 3;
    private Context mContext;
    TextView tvShareDialogTitle;
    private RelativeLayout rlShareHistory;
    /**
     * True once the share image view has received its first chart bitmap from a selection; onShare
     * replaces that bitmap on every share.
     */
    private boolean isLoad = false;
    /**
     * Blocks repeat shares while a save is pending. isSaveSuccess resets it whatever the outcome.
     */
    private boolean mShare = false;
    ImageView ivShareHistory;

    RelativeLayout rlChart;
    LinearLayout llNoData;//无数据 ll
    RelativeLayout rlLoading;//加载 rl

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the score layout and supplies llResultAnalyze, flHead and
        // rlShareType, so it must run before anything below touches them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        llResultAnalyze.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
        rlChart = (RelativeLayout) inflater.inflate(R.layout.fragment_history_chart, null);
        mContext = rlChart.getContext();
        //绘图缓存可用
        rlChart.setDrawingCacheEnabled(true);
        flHead.addView(rlChart);
        // Must run before setEvent, which uses the gallery and the view fields found here.
        initChart(rlChart);
        rlShareHistory = (RelativeLayout) inflater.inflate(R.layout.dialog_share_history, null);
        rlShareType.addView(rlShareHistory);
        initShareView(rlShareHistory);
        setEvent();
        // Empty in this class; the records come from lazyLoad.
        initData();
        return view;
    }


    /**
     * 获取图表相册 及 控件
     *
     * @param rlChart 图表父布局
     */
    private void initChart(RelativeLayout rlChart) {
        galleryHistoryData = rlChart.findViewById(R.id.gallery_history_data);
        historyDivider = rlChart.findViewById(R.id.history_divider);
        view_text_time = rlChart.findViewById(R.id.view_text_time);
        vsNoData = rlChart.findViewById(R.id.vs_no_data);
        vsHistoryLoading = rlChart.findViewById(R.id.vs_history_loading);
    }

    /**
     * 显示无数据
     */
    private void showNoDataView() {
        // A ViewStub can be inflated only once, so the first call inflates it and keeps the
        // result. Later calls set the stub's visibility, which the stub passes on to the view it
        // inflated.
        if (llNoData == null) {
            llNoData = (LinearLayout) vsNoData.inflate();
        } else {
            vsNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏无数据
     */
    private void hideNoDataView() {
        // If the stub was never inflated there is nothing to hide, and inflating it here would
        // only create a hidden view.
        if (llNoData != null) {
            // INVISIBLE keeps the view's layout space, while the gallery views below use GONE.
            vsNoData.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示加载中
     */
    private void showLoadingView() {
        if (rlLoading == null) {
            rlLoading = (RelativeLayout) vsHistoryLoading.inflate();
        } else {
            vsHistoryLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载中
     */
    private void hideLoadingView() {
        if (rlLoading != null) {
            vsHistoryLoading.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示数据
     *
     * @param showCode 数据状态码
     */
    private void showData(int showCode) {
        // Any code other than the three constants changes nothing.
        switch (showCode) {
            case LOADING_DATA:
                showLoadingView();
                hideNoDataView();
                galleryHistoryData.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
                view_text_time.setVisibility(View.GONE);
                // Runs only for LOADING_DATA, so the score panel stays empty while the delayed
                // load is pending.
                changeData(null);//传空清空上一次数据记录
                break;
            case NO_DATA:
                showNoDataView();
                hideLoadingView();
                galleryHistoryData.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
                view_text_time.setVisibility(View.GONE);
                break;
            case SHOW_DATA:
                hideLoadingView();
                hideNoDataView();
                galleryHistoryData.setVisibility(View.VISIBLE);
                historyDivider.setVisibility(View.VISIBLE);
                view_text_time.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取分享界面 控件
     *
     * @param rlShareHistory 历史分享父布局
     */
    private void initShareView(RelativeLayout rlShareHistory) {
        ivShareHistory = rlShareHistory.findViewById(R.id.iv_share_history);
        tvShareDialogTitle = rlShareHistory.findViewById(R.id.tv_share_dialog_title);
        // The title string takes the app name as its format argument.
        tvShareDialogTitle.setText(getString(R.string.share_history_title, getString(R.string.app_name)));
    }

    /**
     * 控制gallery图表滑动
     */
    private void setEvent() {
        // 8 dp between gallery items, converted to pixels for the current screen density.
        galleryHistoryData.setSpacing(DensityUtils.dp2px(getContext(), 8.0F));
        //gallery初始化数据
        galleryHistoryData.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    //获取到gallery的高度
                    int height = galleryHistoryData.getMeasuredHeight();
                    // The measured height is passed to the adapter so that chart items can be
                    // sized to fit the gallery.
                    hisAdapter = new HistoryItemAdapter(getActivity(), height, dataList);
                    galleryHistoryData.setAdapter(hisAdapter);
                    hasMeasured = true;
                }
                // Returning true lets the frame draw; false would cancel it.
                return true;
            }
        });
        //gallery item监听
        galleryHistoryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //切换显示当前item对应的历史数据
                changeData(dataList.get(position));
                // The old cache is destroyed and rebuilt so that the bitmap matches the newly
                // selected record; otherwise getDrawingCache would keep returning the previous
                // chart.
                rlChart.destroyDrawingCache();
                rlChart.buildDrawingCache();

                //首次选中时设置分享图表的bitmap
                if (!isLoad) {
                    // Only the first selection sets the share image; onShare sets it again from
                    // the current cache.
                    ivShareHistory.setImageBitmap(rlChart.getDrawingCache(true));
                    isLoad = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {
        // When called before the gallery's first pre-draw, or while the fragment is hidden,
        // nothing is loaded, and loading waits for a later lazyLoad call.
        if (hasMeasured && isVisible) {
            //显示加载中
            showData(LOADING_DATA);
            //延时加载数据
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadData();
                }
            }, 300);

        }
    }

    /**
     * 调用数据列表，更新数据集
     */
    private void loadData() {
        // Clearing first keeps a repeated load from appending the same records twice.
        dataList.clear();
        dataList.addAll(dbHelper.getData());
        if (dataList.isEmpty()) {
            //显示无数据页面
            showData(NO_DATA);
            // llNoData was just inflated by showNoDataView in NO_DATA, so the gallery gets a
            // non-null empty view.
            galleryHistoryData.setEmptyView(llNoData);
        } else {
            //否则更新数据页面
            changeData(dataList.get(dataList.size() - 1));
            showData(SHOW_DATA);
            //将选择中图库更改为最后一个
            galleryHistoryData.setSelection(dataList.size() - 1);
            // Tells the adapter that dataList was refilled so that the gallery redraws its items.
            hisAdapter.notifyDataSetChanged();
            //更新分享的产品名称
            setShareProductName();
            L.i(TAG, "loadData:" + dataList.size());
        }
    }

    @Override
    public void onShare() {
        // With no records there is no chart to share, so a toast is shown instead.
        if (dataList.isEmpty()) {
            T.getInstance().showShort(R.string.history_nothing_share);
            return;
        }
        // A save is still pending; mShare stays true until isSaveSuccess clears it.
        if (mShare) {
            return;
        }
        //截屏保存
        showLoadingDialog();
        // Copies the current chart cache into the share image before the share layout is prepared
        // and saved.
        ivShareHistory.setImageBitmap(rlChart.getDrawingCache(true));
        //设置分享界面
        ShareUtils.setShareHistoryView(rlShareHistory, getContext());
        saveImg();
        mShare = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view measures its own gallery, inflates its own stubs and copies its own chart.
        hasMeasured = false;
        llNoData = null;
        rlLoading = null;
        isLoad = false;
    }

    @Override
    public void isSaveSuccess(boolean success) {
        // The loading dialog is closed and mShare is cleared whether the save succeeded or failed,
        // so a new share can start.
        hideLoadingDialog();
        mShare = false;
        // getContext() is null once detached, so no dialog is shown.
        if (success && getContext() != null) {
            // The dialog shows the chart's current drawing cache.
            new ShareHistoryDialog(getContext(), rlChart.getDrawingCache(true)).show();
        }
    }
}

/*
 * Shows a usage count as a number and as an arc gauge scaled against 180, and lets the user reset
 * that count to zero. The count arrives in the launching intent under BaseFragment.USAGE_TIMES and
 * goes back to the caller through the activity result when the user leaves by back or by the
 * toolbar navigation. Confirming in UsageChangeDialog calls onUsageChange. That method zeroes the
 * count, stamps the stored UserWorkState with the current time, uploads it through DeviceUtils
 * behind a loading dialog, and saves it through dbHelper.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.UsageChangeDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youzh.ArcProgressBar;

import java.lang.ref.WeakReference;

/**
 * Implements UsageChangeListener because showDialog builds the dialog with this activity as its
 * listener, so a confirmed change comes back through onUsageChange.
 */
public class UsageActivity extends BaseActivity implements UsageChangeDialog.UsageChangeListener {
    private static String TAG = UsageActivity.class.getName();
    @BindView(R.id.arc_progress_bar)
    ArcProgressBar arcProgressBar;
    @BindView(R.id.tv_usage)
    TextView tvUsage;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Holds -1 when the intent carried no count, and setProgress then leaves the gauge and text
     * untouched; a reset sets it to 0.
     */
    private int usageTimes;
    private UsageChangeDialog dialog;
    /**
     * Read once from dbHelper in initData and possibly null; when it is null, a reset only changes
     * the displayed count and the returned result, with no upload or local save.
     */
    private UserWorkState mUserWorkState;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_usage);
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        // Binding must follow setContentViewBase so the views exist, and precede initView, which
        // uses the bound buttons and text view.
        ButterKnife.bind(this);
        mContext = this;
        setActivityTitle(R.string.usage_title, true);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // A missing extra yields -1, the "no count" marker checked in setProgress.
        usageTimes = getIntent().getIntExtra(BaseFragment.USAGE_TIMES, -1);
        mUserWorkState=dbHelper.getState();
    }

    private DeviceUtils mDeviceUtils;
    private LoadingIosDialog mLoadingIosDialog;
    /**
     * Creates DeviceUtils and the loading dialog on first use and reuses them afterwards, so
     * repeated resets share one dialog. The dialog is shown before the request, and both the
     * success and failure callbacks dismiss it. The user id and token come from SPUtils, with 0
     * and an empty string as defaults when nothing is stored.
     */
    private void upDeviceData(UserWorkState userWorkState){
        if(mDeviceUtils==null){
            mDeviceUtils=new DeviceUtils();
        }
        if(mLoadingIosDialog==null){
            mLoadingIosDialog=new LoadingIosDialog(mContext);
        }
        mLoadingIosDialog.show();
        int mUserId=(int)SPUtils.get(mContext, UserConfig.USER_ID,0);
        String mToken=(String)SPUtils.get(mContext,UserConfig.TOKEN_DATA,"");
        mDeviceUtils.postBindDevice(mUserId, userWorkState.getAddress(), userWorkState.getDuration()
                , userWorkState.getMode()
                , ""
                , userWorkState.getCreateTime()
                , mToken
                , new DeviceUtils.OnBindDeviceListener() {
                    @Override
                    public void onSuccess(BindDeviceBean bindDeviceBean) {
                        if(mLoadingIosDialog!=null){
                            mLoadingIosDialog.dismiss();
                        }
                        // A null response has already dismissed the dialog and otherwise does
                        // nothing.
                        if(bindDeviceBean!=null){
                            //返回   code
                            httpDataProcess(bindDeviceBean.getCode());
                        }
                    }

                    @Override
                    public void onFailed() {
                        if(mLoadingIosDialog!=null){
                            mLoadingIosDialog.dismiss();
                        }
                        L.e(TAG,"网络异常");
                    }
                });
    }

    /**
     * Leaves all handling of the returned code to the HttpCodeIm singleton.
     */
    private void httpDataProcess(int code){
        HttpCodeIm.getInstance().onCode(code);
    }

    private void initView() {
        btnPre.setText(R.string.usage_change);
        btnNext.setText(R.string.usage_buy);
        setProgress();
    }

    /**
     * Counts below 180 use the primary colour and anything from 180 up uses the red theme colour.
     * The gauge value is the count as a ceiling percentage of 180.
     */
    private void setProgress() {
        if (usageTimes != -1) {
            if (usageTimes < 180) {
                tvUsage.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tvUsage.setTextColor(getResources().getColor(R.color.redTheme));
            }
            tvUsage.setText(String.valueOf(usageTimes));
            // Worked values: 90 gives 90/180*100 = 50; 1 gives about 0.56, which rounds up to 1; 0
            // gives 0.
            arcProgressBar.setProgress((int) Math.ceil((double) usageTimes / 180 * 100));
        }
    }

    @OnClick({R.id.btn_pre, R.id.btn_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                showDialog();
                break;
            case R.id.btn_next://跳转
                // A notice is shown only when Config.link returns false; when it returns true,
                // nothing further happens here.
                if(!Config.link(this)){
                    t.showShort(R.string.user_nobuy_device);
                    return;
                }
                break;

        }
    }

    /**
     * The dialog is built once and shown again on later taps.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new UsageChangeDialog(this, this);
        }
        dialog.show();
    }

    @Override
    public void onUsageChange() {
        // The displayed count is reset before the null check, so it reaches 0 even when there is
        // no stored state to update.
        usageTimes = 0;
        setProgress();
        if (mUserWorkState != null) {
            mUserWorkState.setCreateTime(ParseData.getTime(System.currentTimeMillis()));
            upDeviceData(mUserWorkState);
            // The state is written locally right after the upload is started, so the local record
            // changes whatever the upload result.
            dbHelper.addState(mUserWorkState);
        }
    }

    @Override
    public void onBackPressed() {
        setResultToActivity();
        super.onBackPressed();
    }

    @Override
    protected void onNavigationClick() {
        setResultToActivity();
        super.onNavigationClick();
    }

    /**
     * Both exit paths call this before the superclass handles the exit, so the caller receives
     * RESULT_OK with the current count: 0 after a reset, the original value otherwise, or -1 if
     * none was passed.
     */
    private void setResultToActivity() {
        Intent intent = new Intent();
        intent.putExtra(BaseFragment.USAGE_TIMES, usageTimes);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing, so no dialog window outlives the activity.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }
}

package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.AppCustomizeUtil;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.BindCompanyBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.QueryDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 确认配对: waits while the user confirms on the brush (auth 3), then binds the user to the brush's
 * maker and opens the oral questionnaire.
 */
public class QueryActivity extends BaseActivity {

    private QueryDialog queryDialog;
    private long pairTimeMills;
    private AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        setActivityTitle(R.string.pair_title, false);
        pairTimeMills = getIntent().getLongExtra(PAIR_TIME_MILLIS, -1);
        appInfo = (AppInfo) getIntent().getSerializableExtra(MANUFACTURER_INFO);
        queryDialog = new QueryDialog(this);
        queryDialog.show();
    }

    @Override
    public void getAuthState(byte authState) {
        super.getAuthState(authState);
        if (authState == AUTHORIZED) {
            queryDialog.dismiss();
            bindCompany();
            Intent intent = new Intent(this, SetOralActivity.class);
            intent.putExtra(PAIR_TIME_MILLIS, pairTimeMills);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The brush went away before the user confirmed: pairing failed.
     */
    @Override
    public void onStateChanged(String deviceAddress, int state) {
        super.onStateChanged(deviceAddress, state);
        if (state == 0) {
            t.showShort(R.string.scan_connect_failed);
            finish();
        }
    }

    /**
     * Without app info (no signed-in user at scan time, or an unknown did) there is no maker to bind.
     */
    private void bindCompany() {
        int userId = (int) SPUtils.get(this, UserConfig.USER_ID, 0);
        String token = (String) SPUtils.get(this, UserConfig.TOKEN_DATA, "");
        if (appInfo == null || userId == 0) {
            return;
        }
        AppCustomizeUtil.postBindCompany(userId, token, appInfo.getClientId(), new AppCustomizeUtil.OnBindCompanyListener() {
            @Override
            public void onSuccess(BindCompanyBean response) {
                HttpCodeIm.getInstance().onCode(response.getCode());
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queryDialog.dismiss();
    }
}

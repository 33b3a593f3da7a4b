/*
 * Shows the score for one brushing session passed in the intent under USER_WORK_DATA, hosting
 * ResultScoreFragment in fl_content. The title comes from the stored AppInfo product name and
 * falls back to app_name when there is no record or the name is empty. The fragment is also kept
 * as the share listener, so the share menu item forwards to it.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.ResultScoreFragment;
import zalvotia.net.cn.aibrush.base.CheckPermissionsActivity;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dao.DBHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ResultScoreActivity extends CheckPermissionsActivity {
    private MainActivity.OnShareListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle();
        // getSerializableExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        setFrag((UserWorkData) getIntent()
                .getSerializableExtra(USER_WORK_DATA));
    }

    private void setTitle() {

        AppInfo appInfo = DBHelper.getInstance(this).findAppInfo();
        String title = "";
        if (appInfo != null) {
            title = appInfo.getProductName();
        }

        setActivityTitle(TextUtils.isEmpty(title) ? this.getString(R.string.app_name) : title, true);
    }

    private void setFrag(UserWorkData userWorkData) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        ResultScoreFragment resultScoreFragment = ResultScoreFragment.newInstance(userWorkData);
        // The listener is held before commit, so the share action can reach the fragment even
        // though the transaction runs later.
        listener = resultScoreFragment;
        transaction.replace(R.id.fl_content, resultScoreFragment);
        // FragmentTransaction.commit()方法调用是异步提交操作。
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_share) {
            if (listener != null)
                listener.onShare();
        }
        // Returns true for every item, not only share, and never calls super.
        return true;
    }
}

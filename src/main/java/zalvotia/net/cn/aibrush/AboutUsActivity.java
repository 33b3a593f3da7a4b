package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.activity.WebViewActivity;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * 关于我们: the app's name, version, company and email, and its privacy page.
 */
public class AboutUsActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        mTvTopTitle.setText(R.string.me_about_us);
    }

    @Override
    protected void initData() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", ProductConfig.PRIVACY_URL);
                intent.putExtra("title", getString(R.string.user_privacy));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }
}

package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;

import android.os.Message;

/**
 * 使用说明: the bound brand's two explanation images, prefetched at binding; the plain guide without one.
 */
public class GuideActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        mTvTopTitle.setText(R.string.me_guide);
    }

    @Override
    protected void initData() {
        AppInfo appInfo = DBHelper.getInstance(mContext).findAppInfo();
        DeviceDidUtil.showImage(mContext, appInfo == null ? null : appInfo.getExplainImageOne(), R.mipmap.guide_one, findViewById(R.id.iv_guide_one));
        DeviceDidUtil.showImage(mContext, appInfo == null ? null : appInfo.getExplainImageTwo(), R.mipmap.guide_two, findViewById(R.id.iv_guide_two));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }
}

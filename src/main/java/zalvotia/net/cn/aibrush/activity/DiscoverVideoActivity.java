package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.DiscoverFragment;

import android.net.Uri;
import android.os.Message;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A video of the Discover list.
 */
public class DiscoverVideoActivity extends AppBaseActivity {

    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover_video;
    }

    @Override
    protected void initView() {
        mTvTopTitle.setText(getIntent().getStringExtra(DiscoverFragment.DISCOVERY_TITLE));
        mVideoView = findViewById(R.id.vv_discovery);
    }

    @Override
    protected void initData() {
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(DiscoverFragment.DISCOVERY_URL)));
        mVideoView.start();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }
}

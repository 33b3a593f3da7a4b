package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.activity.main.fragment.DiscoverFragment;

import android.content.Intent;
import android.os.Bundle;

/**
 * A page of the Discover list, shown in the app's web screen.
 */
public class DiscoverHtmlActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The web screen reads the page under its own extra names.
        Intent intent = getIntent();
        intent.putExtra("url", intent.getStringExtra(DiscoverFragment.DISCOVERY_URL));
        intent.putExtra("title", intent.getStringExtra(DiscoverFragment.DISCOVERY_TITLE));
        super.onCreate(savedInstanceState);
    }
}

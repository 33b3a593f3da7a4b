/*
 * Hosts a WebView that opens the page named by the "url" intent extra and shows the "title" extra
 * in the top bar, and it reloads both when a new intent arrives. initView finds the WebView;
 * initData applies the settings and loads the first URL; initListener installs the clients. Both
 * initData and initListener use mWebView, so initView has to run first. After each page finishes
 * loading, the activity calls page functions, passing a language code derived from the system
 * locale and names and an email taken from string resources.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 用于WebView载入网页。
 */

public class WebViewActivity extends AppBaseActivity {

    /**
     * 公共网页界面的网页。
     */
    private WebView mWebView;

    /**
     * WebClient decides in-view navigation and triggers the script injection; the chrome client
     * only logs the load percentage.
     */
    @Override
    protected void initListener() {
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                L.i(TAG, "加载进度:" + newProgress + "%");
            }
        });
    }

    /**
     * Reuses the existing WebView and loads the URL and title from the newly delivered intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initUrlTitle(intent);
    }

    @Override
    protected void initData() {
        // Registers a weak reference, so the manager's list does not by itself keep this activity
        // alive.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        WebSettings mWebSettings = mWebView.getSettings();
        //编码设置
        mWebSettings.setDefaultTextEncodingName("utf-8");
        //手机屏幕分辨率高于WebView分辨率，按照WebView的分辨率将网页等比例缩放
        mWebSettings.setUseWideViewPort(true);
        //支持缩放
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(true);
        //禁止WebView使用File协议
        mWebSettings.setAllowFileAccess(false);
        //开启JS支持
        mWebSettings.setJavaScriptEnabled(true);
        //开启DOM存储
        mWebSettings.setDomStorageEnabled(true);
        //设置可以自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        //默认缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //自适应屏幕
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Mixed-content mode exists only from API 21. Compatibility mode lets some insecure
        // subresources load on pages served over a secure connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Loading happens after all settings are applied, so the first page already uses them.
        initUrlTitle(getIntent());
    }

    /**
     * A null intent does nothing. The title is set only when both the title view and the extra
     * exist, and a null or empty URL is just logged.
     */
    private void initUrlTitle(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            if (mTvTopTitle != null) {
                if (title != null) {
                    mTvTopTitle.setText(title);
                }
            }
            if (url != null && !url.equals("")) {
                if (url.startsWith("http")) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadUrl("http://" + url);
                }
            } else {
                L.e(TAG, "访问的URL为空");
            }
        }
    }


    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //点击链接时在当前WebView中加载
            if (view.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                view.loadUrl(url);
                return true;
            }

            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //注入语言
            initJs();
        }
    }

    /**
     * Builds a single "javascript:" expression of five comma-separated calls and runs it with
     * evaluateJavascript, logging whatever it returns. The loaded page must define all five
     * functions. If one is missing, evaluation stops at that call, and the calls after it do not
     * run.
     */
    private void initJs() {
        String appName = mContext.getString(R.string.app_name);
        //简称
        String companySimpleName = mContext.getString(R.string.company_simple_name);
        //全称
        String companyAllName = mContext.getString(R.string.company_all_name);
        //邮箱
        String emailName = mContext.getString(R.string.email_name);
        //调用页面中的js函数，传入语言、应用名、公司名与邮箱
        String script = String.format("javascript:setLanguage('%1$s'),setAppName('%2$s'),setCompanySimple('%3$s'),setCompanyAll('%4$s'),setEmail('%5$s')", getWebLanguage(), appName, companySimpleName, companyAllName, emailName);
        mWebView.evaluateJavascript(script, value -> L.i(TAG, "此处为 js 返回的结果:" + value));
    }

    /**
     * 网页使用的语言
     * <p>
     * "zh-Hans"
     * <p>
     * "zh-Hant"
     * <p>
     * "en"
     */
    private String getWebLanguage() {
        //获取系统语言
        String mLang = Resources.getSystem().getConfiguration().locale.toString();
        String lang;
        // The locale string is tested by prefix: "zh_CN" starts with "zh" and with "zh_CN", giving
        // "zh-Hans". "zh_TW" gives "zh-Hant", and so does "zh_SG" under this test. "fr_FR" gives
        // "en".
        if (mLang.startsWith(Locale.CHINESE.toString())) {
            //中文
            lang = mLang.startsWith(Locale.SIMPLIFIED_CHINESE.toString()) ? "zh-Hans" : "zh-Hant";
        } else {
            //英文
            lang = "en";
        }
        return lang;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_public_web);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is paused before destroy so it stops its activity before its resources
            // are released.
            mWebView.onPause();
            mWebView.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain web_public_web, which initView looks up.
        return R.layout.activity_public_web;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }
}

/*
 * Checks that the about screen fills its title, app name, version, company and contact fields, and
 * that tapping the privacy row starts a web-view screen. Robolectric records started intents
 * without launching them, so the test builds that web-view activity itself from the captured
 * intent. It then checks the URL the WebView loaded and the JavaScript the screen sends into the
 * page once loading finishes. The AppHost rule wraps the single test.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.activity.WebViewActivity;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a view's text by id. The cast fails with ClassCastException if the id names a view
     * that is not a TextView, and a missing id gives a NullPointerException, so either case fails
     * the test.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutUsShowsTheAppAndOpensThePrivacyPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("About us", text(about, R.id.tv_top_title));
        assertEquals("AiBrush", text(about, R.id.tv_about_name));
        assertEquals("Version 1.0", text(about, R.id.tv_about_version));
        assertEquals("Example Company Ltd.", text(about, R.id.tv_about_company));
        assertEquals("support@example.com", text(about, R.id.tv_about_email));

        about.findViewById(R.id.tv_about_privacy).performClick();
        // getNextStartedActivity pops the intent the click recorded. If the click started nothing
        // it returns null and the next line throws.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        assertEquals("Privacy policy", text(page, R.id.tv_top_title));
        WebView web = page.findViewById(R.id.web_public_web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(ProductConfig.PRIVACY_URL, shadow.getLastLoadedUrl());

        // Robolectric's WebView loads nothing, so onPageFinished is called by hand on the client
        // the activity installed. The expected script shows that all five values go to the page as
        // one javascript: call chain after the page finishes.
        shadow.getWebViewClient().onPageFinished(web, ProductConfig.PRIVACY_URL);
        assertEquals("javascript:setLanguage('en'),setAppName('AiBrush'),setCompanySimple('Example'),"
                + "setCompanyAll('Example Company Ltd.'),setEmail('support@example.com')", shadow.getLastEvaluatedJavascript());
    }
}

/*
 * Checks that tapping the privacy-policy entry on the About screen starts the shared in-app web
 * activity and that its WebView loads the privacy-policy address with a language parameter.
 */
package com.mm.android.easy4ip.me.settings;

import android.app.Activity;
import android.webkit.WebView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About: the legal pages open in the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void privacyPolicyOpensInTheInAppWebPage() throws Exception {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and can be on screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(AppHost.onScreen(about.findViewById(R.id.about_privacy_policy)));
        about.findViewById(R.id.about_privacy_policy).performClick();
        Activity page = AppHost.nextScreen(about, 1000);
        assertEquals(CommonWebViewActivity.class, page.getClass());
        WebView web = page.findViewById(com.mm.android.mobilecommon.R.id.common_webview);
        // The shadow records the last URL given to the WebView; only its prefix is checked,
        // leaving the lan value open.
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.vendor.example/privacypolicy/smarthome?lan="));
    }
}

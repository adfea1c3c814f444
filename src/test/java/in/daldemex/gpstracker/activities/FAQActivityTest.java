/*
 * Robolectric tests of FAQActivity: the page it loads into its WebView with JavaScript on, the
 * progress bar that hides once the WebView client reports the page finished, and closing by back
 * or by the home menu item. loadsAndHidesProgress and open are static and package-visible, and the
 * checker takes any activity and URL.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import in.daldemex.gpstracker.R;

/** FAQ page, as the push OPEN_FAQ opens it. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    /** Checks the page handed to the WebView and that the progress bar goes once it has loaded. */
    static void loadsAndHidesProgress(android.app.Activity page, String url) {
        WebView webView = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        // Robolectric records the requested URL rather than fetching it, so the check is against
        // what the activity asked for.
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        // Calling the client's callback by hand plays the role of a finished load; the bar must be
        // visible before the call and gone after it.
        shadow.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }

    static FAQActivity open() {
        return Robolectric.buildActivity(FAQActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FAQActivity.class)).setup().get();
    }

    @Test
    public void showsTheFaqPage() {
        loadsAndHidesProgress(open(), "https://www.vehicle-tracker.example/faq");
    }

    @Test
    public void backAndHomeClose() {
        FAQActivity faq = open();
        faq.onBackPressed();
        assertTrue(faq.isFinishing());
        // A fresh activity is built because the first one is already finishing; home is sent as
        // the up item of the action bar.
        FAQActivity again = open();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }
}

/*
 * Opens the terms and policy page the way the terms link does: it clicks a TermsClickableSpan in a
 * plain host activity, replays the intent that click started, and checks that the page loads and
 * that back or the home item finishes it.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.dialogs.TermsClickableSpan;

/** Terms and policy page, as the terms link (TermsClickableSpan) opens it. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndPolicyActivityTest {

    /**
     * Fails early if the span starts any other activity; the page is then built from that same
     * intent, so it is tested with exactly what the link sends.
     */
    static TermsAndPolicyActivity openFromTheLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new TermsClickableSpan(host).onClick(null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TermsAndPolicyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TermsAndPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTermsPage() {
        // Reuses the FAQ test's load-and-hide-progress check with the address the page is expected
        // to load.
        FAQActivityTest.loadsAndHidesProgress(openFromTheLink(), "https://terms.example/");
    }

    @Test
    public void backAndHomeClose() {
        TermsAndPolicyActivity terms = openFromTheLink();
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
        // A fresh page is needed because the first one is already finishing after back.
        TermsAndPolicyActivity again = openFromTheLink();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }
}

/*
 * Checks the intro screen in one pass. Building it sets the first-time flag in shared preferences,
 * and its pager holds four pages. The floating button stays hidden until the last page, where a
 * click starts LoginActivity and finishes the intro.
 */
package in.daldemex.gpstracker.activities;

import static in.daldemex.gpstracker.activities.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConstants;
import in.daldemex.gpstracker.R;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void introIsMarkedSeenAndOnlyItsLastPageOffersLogin() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(prefs().getBoolean(AppConstants.firstTimeUserKey, false));
        assertEquals(4, intro.viewPager.getAdapter().getCount());
        FloatingActionButton fab = intro.findViewById(R.id.fab);
        assertNotEquals(View.VISIBLE, fab.getVisibility());

        // Page index 3 is the last of the four; idle runs the page-change callback that shows the
        // button.
        intro.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}

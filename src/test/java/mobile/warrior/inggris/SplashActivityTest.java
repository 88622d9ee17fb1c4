/*
 * Robolectric tests of the splash screen as its ad loads. Right after create, the titles use the
 * bundled font, the status reads Loading... and the button is hidden. After setup, the ad listener
 * has answered: the status gains 100% and the button shows. Pressing the button then leads to a
 * main screen with EN and MY tabs and finishes the splash, while pressing it before any ad has
 * loaded opens the main screen at once.
 */
package mobile.warrior.inggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTitlesInItsFontWithTheButtonHiddenWhileLoading() {
        // Only create runs, so no ad has been requested or answered yet.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        Typeface font = Typeface.createFromAsset(splash.getAssets(), "diehn.ttf");
        assertEquals(font, ((TextView) splash.findViewById(R.id.splashTitle)).getTypeface());
        assertEquals(font, ((TextView) splash.findViewById(R.id.splashSubTitle)).getTypeface());
        assertEquals("Loading...", ((TextView) splash.findViewById(R.id.textLoading)).getText().toString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btnGoMain).getVisibility());
    }

    @Test
    public void whenTheAdArrivesItsButtonGoesThroughTheAdToMainWithBothTabs() {
        // setup carries the lifecycle on through visible, after which the ad has been received.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("Loading...100%", ((TextView) splash.findViewById(R.id.textLoading)).getText().toString());
        View button = splash.findViewById(R.id.btnGoMain);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityV56.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over to the main screen.
        assertTrue(splash.isFinishing());

        // The main screen is built from the very intent the splash sent.
        MainActivityV56 main = Robolectric.buildActivity(MainActivityV56.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Titles come from the main screen's string resources in page order.
        assertEquals("EN", pager.getAdapter().getPageTitle(0));
        assertEquals("MY", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void aPressBeforeAnyAdOpensMainAtOnce() {
        // Stopping at resume, before visible, leaves the ad unanswered, as the Loading... text
        // without 100% confirms.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        assertEquals("Loading...", ((TextView) splash.findViewById(R.id.textLoading)).getText().toString());

        splash.findViewById(R.id.btnGoMain).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityV56.class.getName(), next.getComponent().getClassName());
    }
}

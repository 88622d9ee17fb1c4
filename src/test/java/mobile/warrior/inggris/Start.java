/*
 * Runs the app as the launcher would, from the package's launch intent through the splash screen
 * and into the main screen, and prints the visible text of each screen to standard output instead
 * of asserting anything. The splash is printed twice: before visible and after it, which is when
 * its ad arrives. The splash button then yields the intent that builds the main screen, and the
 * main looper is idled with short sleeps so both tabs can fill their lists before they are
 * printed.
 */
package mobile.warrior.inggris;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app in Robolectric as the launcher does and prints its screens: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        // This is the manifest's launcher entry; its short class name is printed, and the activity
        // built with it is SplashActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("mobile.warrior.inggris");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch);
        SplashActivity splash = controller.create().start().resume().get();
        System.out.println("== " + launch.getComponent().getShortClassName() + ", loading its ad");
        print(splash.getWindow().getDecorView());
        // Moving to visible is the step after which the splash's ad has been answered, as the
        // second print shows.
        controller.visible();
        System.out.println("== once the ad has arrived");
        print(splash.getWindow().getDecorView());

        System.out.println("== pressing its button");
        splash.findViewById(R.id.btnGoMain).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivityV56 main = Robolectric.buildActivity(MainActivityV56.class, next).setup().get();
        // Twenty sleeps of 50 ms, about one second in all, each followed by a looper idle, give
        // the tabs' loading time to finish and post its results back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + next.getComponent().getShortClassName());
        PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        for (int page = 0; page < tabs.getCount(); page++) {
            System.out.println("-- tab " + tabs.getPageTitle(page));
            // Each tab's fragment is found by FragmentPagerAdapter's android:switcher:<pager
            // id>:<position> tag.
            print(main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView());
        }
    }

    /** Prints the text of each visible TextView and button in the view's tree. */
    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so they are printed here too, under their own class name.
        if (view instanceof TextView) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

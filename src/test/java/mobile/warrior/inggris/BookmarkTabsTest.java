/*
 * Robolectric tests of the main screen's two bookmark tabs: which words each tab lists, what a tap
 * sends to MeaningActivity, and how a long-press dialog removes a bookmark or leaves it.
 * AsyncTasks run on the calling thread and the main looper is idled after start, so the lists are
 * filled before any assertion. The static helpers startMain, tab and words are also used by
 * MeaningActivityTest.
 */
package mobile.warrior.inggris;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobile.warrior.adapter.WordRecord;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTabsTest {

    /**
     * These are the page positions of the tabs, in the order MainActivityV56's adapter builds
     * them; they also index the expected rows below.
     */
    static final int EN = 0, MY = 1;

    @Before
    public void runTasksInline() {
        // Runs each AsyncTask's background work at once on the calling thread, so a tab's query
        // finishes inside the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static MainActivityV56 startMain() {
        MainActivityV56 main = Robolectric.buildActivity(MainActivityV56.class).setup().get();
        // Runs the results posted back to the main looper, such as the filled lists, before the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static ListView tab(MainActivityV56 main, int page) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, which is how a tab's fragment is found here.
        return (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView()
                .findViewById(R.id.mainListView);
    }

    static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Reads the adapter's items rather than row views, so rows that are not laid out still
            // count.
            words.add(((WordRecord) list.getItemAtPosition(i)).word);
        }
        return words;
    }

    @Test
    public void eachTabListsTheWordsBookmarkedUnderItsLanguage() {
        MainActivityV56 main = startMain();

        // Each tab is expected in alphabetical order, as DBAdapter.getBookmark sorts with ORDER BY
        // word.
        assertEquals(asList("eat", "house", "water"), words(tab(main, EN)));
        assertEquals(asList("jalan", "kucing", "makan"), words(tab(main, MY)));
    }

    @Test
    public void aTapOpensTheRowsWordInMeaningActivity() {
        MainActivityV56 main = startMain();
        // One row per page, indexed by EN and MY: the word id, language, word and raw HTML meaning
        // expected at position 1 of that tab, e.g. house with id 3 on EN.
        String[][] expected = { { "3", "EN", "house", "<b>rumah</b>; kediaman" }, { "7", "MY", "kucing", "<b>cat</b>" } };

        for (int page : new int[] { EN, MY }) {
            ListView list = tab(main, page);
            // Clicks the second entry of the tab; the id passed is the one the list's adapter
            // reports for that position.
            list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(MeaningActivity.class.getName(), intent.getComponent().getClassName());
            String[] row = expected[page];
            // The extra is compared as an Integer, so it must have been put as an int, not as a
            // String or a long.
            assertEquals(Integer.valueOf(row[0]), intent.getExtras().get("word_id"));
            assertEquals(row[1], intent.getStringExtra("lang"));
            assertEquals(row[2], intent.getStringExtra("word"));
            assertEquals(row[3], intent.getStringExtra("meaning"));
        }
    }

    @Test
    public void aLongPressAndRemoveTakesTheWordAwayForGoodAndCancelKeepsIt() {
        MainActivityV56 main = startMain();

        for (int page : new int[] { EN, MY }) {
            longPress(tab(main, page), 0);
            // The negative button cancels, so the tab must still hold all three of its words.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, words(tab(main, page)).size());

            longPress(tab(main, page), 0);
            // The positive button confirms removal of the first word: eat on EN and jalan on MY.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(asList("house", "water"), words(tab(main, EN)));
        assertEquals(asList("kucing", "makan"), words(tab(main, MY)));

        // A second main screen reads the database again, so the removals must have been written
        // there, not only dropped from the list.
        MainActivityV56 again = startMain();
        assertEquals(asList("house", "water"), words(tab(again, EN)));
        assertEquals(asList("kucing", "makan"), words(tab(again, MY)));
    }

    private static void longPress(ListView list, int position) {
        // Calls the list's long-click listener directly with the row view, position and adapter id
        // that a real long press would pass.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position,
                list.getItemIdAtPosition(position));
    }
}

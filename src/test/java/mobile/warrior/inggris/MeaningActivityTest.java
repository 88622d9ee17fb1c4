/*
 * Robolectric tests of the word screen, MeaningActivity, each opened with the four extras a tab
 * tap sends: word_id, lang, word and meaning. They check the text shown, speech, the offline and
 * rejected-key cases, clipboard copying, bookmarking and the up arrow. Speech goes through
 * SpeechSynthesis, which passes text to Android's TextToSpeech, and Robolectric records what that
 * engine was asked to speak. Speaking waits on a dialog dismissed from another thread, so those
 * tests poll the main looper. Bookmarks are read back on a fresh main screen through
 * BookmarkTabsTest's helpers.
 */
package mobile.warrior.inggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.ispeech.SpeechSynthesis;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeaningActivityTest {

    @Before
    public void runTasksInline() {
        // Runs AsyncTask background work on the calling thread, so work started by a click
        // completes within the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static MeaningActivity open(int wordId, String lang, String word, String meaning) {
        // Builds the intent as a tab tap does, with word_id as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeaningActivity.class)
                .putExtra("word_id", wordId).putExtra("lang", lang).putExtra("word", word).putExtra("meaning", meaning);
        return Robolectric.buildActivity(MeaningActivity.class, intent).setup().get();
    }

    private static MeaningActivity openHouse() {
        // The EN word house with an HTML meaning, used by most of the tests.
        return open(3, "EN", "house", "<b>rumah</b>; kediaman");
    }

    /** Speaking shows a loading dialog that a thread dismisses a second later. */
    private static String spokenOnceLoaded() throws InterruptedException {
        // The dialog shown by the speak click is the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Sleeping lets the other thread reach its dismissal, and idling runs whatever has been
        // posted to the paused main looper; the loop ends once the dialog is gone.
        while (loading.isShowing()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return spoken();
    }

    private static String spoken() {
        // Returns what the last TextToSpeech created was asked to speak, or null when it was given
        // nothing.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void showsTheWordAndTheMeaningWithItsHtmlRendered() {
        MeaningActivity activity = openHouse();

        assertEquals("house", ((TextView) activity.findViewById(R.id.word)).getText().toString());
        CharSequence meaning = ((TextView) activity.findViewById(R.id.meaning)).getText();
        // Html.fromHtml drops the tags from the text and keeps the bold as one StyleSpan, which is
        // checked next.
        assertEquals("rumah; kediaman", meaning.toString());
        assertEquals(1, ((Spanned) meaning).getSpans(0, meaning.length(), StyleSpan.class).length);
    }

    @Test
    public void speakButtonsHandTheirTextToTheSpeechEngine() throws InterruptedException {
        MeaningActivity activity = openHouse();

        // The keyword button speaks the word itself.
        activity.findViewById(R.id.btnSpeakKeyword).performClick();
        assertEquals("house", spokenOnceLoaded());
        activity.findViewById(R.id.btnSpeakMeaning).performClick();
        // The meaning is spoken as stored, tags and all, not as the rendered text shown on screen.
        assertEquals("<b>rumah</b>; kediaman", spokenOnceLoaded());
    }

    @Test
    public void offlineSpeakSaysSoAndSpeaksNothing() {
        MeaningActivity activity = openHouse();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are reported as disconnected, so the screen finds no network
        // connection.
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        activity.findViewById(R.id.btnSpeakKeyword).performClick();

        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        // The toast appears and nothing reaches the speech engine.
        assertNull(spoken());
    }

    @Test
    public void aWifiOnlyDeviceSpeaksOverItsWifi() throws InterruptedException {
        MeaningActivity activity = openHouse();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no mobile network info at all, as on a Wi-Fi-only device; the test requires
        // speaking to work with only the connected Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        activity.findViewById(R.id.btnSpeakKeyword).performClick();

        assertEquals("house", spokenOnceLoaded());
    }

    @Test
    public void aRejectedKeyStillOpensTheScreenAndSpeaksNothing() {
        // keyRejected is static and shared by every test, so it is reset in finally even when an
        // assertion fails. While it is set, SpeechSynthesis.getInstance throws
        // InvalidApiKeyException.
        SpeechSynthesis.keyRejected = true;
        try {
            MeaningActivity activity = openHouse();
            activity.findViewById(R.id.btnSpeakKeyword).performClick();

            // The screen still opens, and the toast carries the rejected-key message.
            assertEquals("ERROR: Invalid API key", ShadowToast.getTextOfLatestToast());
            assertNull(spoken());
        } finally {
            SpeechSynthesis.keyRejected = false;
        }
    }

    @Test
    public void copyButtonsAndTheMenuPutTheirTextOnTheClipboard() {
        MeaningActivity activity = openHouse();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        activity.findViewById(R.id.btnCopyMeaning).performClick();
        // The copy button copies the stored meaning with its HTML tags, not the rendered text.
        assertEquals("<b>rumah</b>; kediaman", clipboard.getText().toString());
        activity.findViewById(R.id.btnCopyKeyword).performClick();
        assertEquals("house", clipboard.getText().toString());
        // Emptying the clipboard first shows that the menu item makes its own copy and that house
        // was not just left there by the keyword button.
        clipboard.setText("");
        // clickMenuItem returns whether the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_copy));
        assertEquals("house", clipboard.getText().toString());
    }

    @Test
    public void bookmarkSavesTheWordUnderItsLanguageTab() {
        // drink and rumah are not among the words the tabs list at start, so their presence
        // afterwards comes from these two clicks.
        open(2, "EN", "drink", "minum").findViewById(R.id.btnBookmark).performClick();
        open(8, "MY", "rumah", "house; <i>home</i>").findViewById(R.id.btnBookmark).performClick();

        // A fresh main screen reads from the database, so this checks that each bookmark was
        // stored under its own lang.
        MainActivityV56 main = BookmarkTabsTest.startMain();
        assertTrue(BookmarkTabsTest.words(BookmarkTabsTest.tab(main, BookmarkTabsTest.EN)).contains("drink"));
        assertTrue(BookmarkTabsTest.words(BookmarkTabsTest.tab(main, BookmarkTabsTest.MY)).contains("rumah"));
    }

    @Test
    public void theUpArrowLeadsBackToTheMainScreen() {
        MeaningActivity activity = openHouse();

        // Robolectric's host does not carry out navigateUpTo: the arrow is handled and aims at the parent.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // getSupportParentActivityIntent builds its intent from the parent declared for
        // MeaningActivity in the manifest.
        assertEquals(MainActivityV56.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}

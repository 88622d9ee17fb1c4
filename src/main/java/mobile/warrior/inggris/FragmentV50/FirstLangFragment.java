/*
 * Shows the bookmarked words for the "EN" language in a list, opens a word's meaning screen on tap
 * and offers to remove a bookmark on long press. onCreateView builds the list and its listeners.
 * onActivityCreated then opens the database and starts getWordTask, whose onPostExecute fills
 * wordsRaw and puts a fresh WordItemAdapter over it. Removal goes through a confirm dialog to
 * db.removeBookmark and then reloads the list. The db connection lasts from onActivityCreated to
 * onDestroyView, and wordsRaw, selectedId and selectedWord are shared by the listeners, the dialog
 * and the task.
 */
package mobile.warrior.inggris.FragmentV50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import mobile.warrior.adapter.DBAdapter;
import mobile.warrior.adapter.WordItemAdapter;
import mobile.warrior.adapter.WordRecord;
import mobile.warrior.inggris.MeaningActivity;
import mobile.warrior.inggris.R;

public class FirstLangFragment extends Fragment {

    private DBAdapter db;
    private WordItemAdapter userListAdapter;
    private TableLayout table = null;
    /**
     * Language code passed to db.getBookmark and to MeaningActivity; it is "EN" in this fragment.
     */
    private String currentLang = "EN";
    private LinearLayout ll = null;
    private LinearLayout outerlayout = null;
    /**
     * Set by a long press and read by the dialog's Remove button at the moment it is pressed.
     */
    private Integer selectedId = null;
    private String selectedWord;

    private ListView mainListView;
    /**
     * Holds the rows of the last finished load; list positions index into it because the adapter
     * is built over this same list.
     */
    private ArrayList<WordRecord> wordsRaw = new ArrayList<WordRecord>();

    public FirstLangFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_first_lang, container, false);

        /* Remove note */

        RelativeLayout rlContainer = rootView.findViewById(R.id.container);
        TextView note = rootView.findViewById(R.id.note);

        rlContainer.removeView(note);

        /* Remove note end */

        mainListView = rootView.findViewById(R.id.mainListView);
        // On first creation userListAdapter is still null, so the list stays empty until
        // getWordTask finishes; when the view is rebuilt, the adapter from the earlier load is
        // reused.
        mainListView.setAdapter(userListAdapter);
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
                // word_id comes from the row view's id, not from position or the id argument; word
                // and meaning come from wordsRaw at position, so tapping the third row reads
                // wordsRaw.get(2).
                Integer selectedId = view.getId();
                Intent myIntent = new Intent (getActivity(), MeaningActivity.class);
                myIntent.putExtra("word_id", selectedId);
                myIntent.putExtra ("lang", currentLang);
                myIntent.putExtra ("word", wordsRaw.get(position).word);
                myIntent.putExtra ("meaning", wordsRaw.get(position).meaning);
                getActivity().startActivity(myIntent);
            }
        });
        mainListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, int position, final long id) {
                // The selection is kept in fields because the dialog's button reads them later.
                selectedId = view.getId();
                selectedWord = wordsRaw.get(position).word;
                removeFromBookmark(selectedId);
                // show() does not wait for the user, so these lines run while the dialog is still
                // open and rebuild the adapter over the current wordsRaw.
                refreshUserListAdapter (wordsRaw);
                mainListView.setAdapter(userListAdapter);
                return true;
            }
        });



        return rootView;
    }

    private void removeFromBookmark (Integer id) {
        AlertDialog.Builder screenDialog = new AlertDialog.Builder(getContext());
        screenDialog.setTitle("Remove from bookmark?");
        screenDialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the selectedId field as it stands when Remove is pressed.
                removeBookmark("EN", selectedId);
            }
        });

        screenDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        screenDialog.show();
    }

    private void removeBookmark(String lang, Integer word_id) {
        // Any code other than "EN" is treated as "MY".
        if (lang.equals("EN")) {
            db.removeBookmark ("EN", word_id);
        } else {
            db.removeBookmark ("MY", word_id);
        }
        Toast.makeText(getContext(), "\"" + selectedWord + "\" removed from bookmark. ", Toast.LENGTH_SHORT).show();
        // Reloads the list so the removed word no longer shows.
        displayRowAsync ("eat");
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Each call makes a new adapter, and onDestroyView closes it.
        db = new DBAdapter(getActivity());

        try {
            db.createDataBase();
        } catch (IOException e) {
            // An IOException is turned into an Error, which ends the app rather than leaving the
            // fragment without a database.
            throw new Error("Unable to create database");
        }

        try {
            db.openDataBase();

        } catch(SQLException sqle){

            throw sqle;

        }

        // Runs after onCreateView, so onPostExecute can use mainListView.
        displayRowAsync ("eat");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated opens a new connection each time the view is made again.
        db.close();
    }

    private void addWordToList (Cursor cur) {

        // Column 0 is read as an int and columns 1 and 2 as strings, in the order of the
        // WordRecord constructor.
        WordRecord wordRaw = new WordRecord (cur.getInt(0), cur.getString(1), cur.getString(2));
        wordsRaw.add (wordRaw);
    }

    public void displayRowAsync (String keyword) {
        getWordTask task = new getWordTask();
        task.execute(new String[] { keyword });
    }

    private class getWordTask extends AsyncTask <String, Void, Cursor> {

        @Override
        protected Cursor doInBackground(String... keywords) {

            // Runs off the UI thread, and the returned cursor is handed to onPostExecute on the UI
            // thread.
            return db.getBookmark (currentLang);
        }
        protected void onPostExecute(Cursor cur) {

            // Old rows and the adapter are dropped first, so an empty result leaves the list
            // showing nothing.
            wordsRaw.clear();
            mainListView.setAdapter (null);

            if (cur != null) {
                // moveToFirst reads the first row and the loop reads the rest, so three rows give
                // three records in wordsRaw; an empty cursor skips this block and no adapter is
                // set.
                if (cur.moveToFirst()) {

                    addWordToList (cur);

                    while (cur.moveToNext()) {

                        addWordToList (cur);

                    }

                    refreshUserListAdapter (wordsRaw);
                    mainListView.setAdapter(userListAdapter);
                }

                // The records were copied out above, so the cursor is closed whether or not it had
                // rows.
                cur.close();
            } else {
                System.out.println("xx c is null");
            }
        }
    }

    public void refreshUserListAdapter (ArrayList<WordRecord> wordList) {
        userListAdapter = null;
        // The new adapter wraps the list it is given, and callers pass wordsRaw.
        userListAdapter = new WordItemAdapter (getActivity(), wordList);
    }

    public void alert (String msg) {

        // Shows a long toast using the application context.
        Toast.makeText(getActivity().getApplicationContext(),msg, Toast.LENGTH_LONG).show();
    }

}

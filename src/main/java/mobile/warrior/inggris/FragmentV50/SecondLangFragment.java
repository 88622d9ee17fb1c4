/*
 * Shows the bookmarked words for the "MY" language in a list, opens a word's meaning screen on tap
 * and offers to remove a bookmark on long press. The view and its listeners are built first.
 * onActivityCreated then opens the database and runs getWordTask, whose onPostExecute copies the
 * cursor rows into wordsRaw and sets a new WordItemAdapter over them. A confirmed removal calls
 * db.removeBookmark and reloads. The db connection spans onActivityCreated to onDestroyView, and
 * the fields wordsRaw, selectedId and selectedWord link the listeners, the dialog and the task.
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

public class SecondLangFragment extends Fragment {

    private DBAdapter db;
    private WordItemAdapter userListAdapter;
    private TableLayout table = null;
    /**
     * This fragment's language code, used for loading bookmarks and sent to MeaningActivity.
     */
    private String currentLang = "MY";
    private LinearLayout ll = null;
    private LinearLayout outerlayout = null;
    /**
     * Written by a long press and read later by the dialog's Remove button.
     */
    private Integer selectedId = null;
    private String selectedWord;
    private ListView mainListView;
    /**
     * Holds the records of the latest load; the adapter wraps this list, so list positions index
     * into it.
     */
    private ArrayList<WordRecord> wordsRaw = new ArrayList<WordRecord>();

    public SecondLangFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the same layout as FirstLangFragment and drops its note view.
     */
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
        // The adapter is null until the first load finishes; on a rebuilt view the earlier adapter
        // is set again.
        mainListView.setAdapter(userListAdapter);
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
                // word_id is the row view's id; word and meaning come from wordsRaw at the tapped
                // position, so the first row reads wordsRaw.get(0).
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
                // Stored in fields because the dialog's click handler uses them after this method
                // returns.
                selectedId = view.getId();
                selectedWord = wordsRaw.get(position).word;
                removeFromBookmark(selectedId);
                // The dialog is not modal to this code, so the adapter is rebuilt right away,
                // before the user chooses.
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
                // Always removes from "MY", using selectedId as it is at click time.
                removeBookmark("MY", selectedId);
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
        // Only "EN" goes to the first branch; every other code removes from "MY".
        if (lang.equals("EN")) {
            db.removeBookmark ("EN", word_id);
        } else {
            db.removeBookmark ("MY", word_id);
        }
        Toast.makeText(getContext(), "\"" + selectedWord + "\" removed from bookmark. ", Toast.LENGTH_SHORT).show();
        // Reloads so the list reflects the removal.
        displayRowAsync ("eat");
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        db = new DBAdapter(getActivity());

        try {
            db.createDataBase();
        } catch (IOException e) {
            // A failed copy or create raises an Error and stops the app.
            throw new Error("Unable to create database");
        }

        try {
            db.openDataBase();

        } catch(SQLException sqle){

            // An open failure is passed on unchanged.
            throw sqle;

        }

        // First load, started once the database is open.
        displayRowAsync ("eat");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated opens a new connection each time the view is made again.
        db.close();
    }

    private void addWordToList (Cursor cur) {

        // Reads column 0 as the id and columns 1 and 2 as strings for the record.
        WordRecord wordRaw = new WordRecord (cur.getInt(0), cur.getString(1), cur.getString(2));
        wordsRaw.add (wordRaw);
    }

    public void displayRowAsync (String keyword) {
        getWordTask task = new getWordTask();
        task.execute(new String[] { keyword });
    }

    private class getWordTask extends AsyncTask<String, Void, Cursor> {

        @Override
        protected Cursor doInBackground(String... keywords) {

            // Queries on a background thread; the result comes back to onPostExecute on the UI
            // thread.
            return db.getBookmark (currentLang);
        }
        protected void onPostExecute(Cursor cur) {

            // Clearing first means a failed or empty query shows an empty list, not old rows.
            wordsRaw.clear();
            mainListView.setAdapter (null);

            if (cur != null) {
                // A cursor with two rows adds one record here and one in the loop, giving two
                // entries.
                if (cur.moveToFirst()) {

                    addWordToList (cur);

                    while (cur.moveToNext()) {

                        addWordToList (cur);

                    }

                    refreshUserListAdapter (wordsRaw);
                    mainListView.setAdapter(userListAdapter);
                }

                // Closed after copying, whether or not it had rows.
                cur.close();
            } else {
                // A null cursor leaves the list cleared and only prints this line.
                System.out.println("xx c is null");
            }
        }
    }

    public void refreshUserListAdapter (ArrayList<WordRecord> wordList) {
        userListAdapter = null;
        // Builds the adapter over the passed list, which is wordsRaw at every call site.
        userListAdapter = new WordItemAdapter (getActivity(), wordList);
    }

    public void alert (String msg) {

        // Long toast shown with the application context.
        Toast.makeText(getActivity().getApplicationContext(),msg, Toast.LENGTH_LONG).show();
    }

}

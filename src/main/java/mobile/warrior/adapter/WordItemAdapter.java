/*
 * Binds each WordRecord to the platform's built-in two-line row. The base adapter inflates or
 * reuses the row, and getView then puts the word in the first line and the meaning, rendered from
 * HTML, in the second.
 */
package mobile.warrior.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a word: the word over its meaning. The row view's id is the word's id.
 */
public class WordItemAdapter extends ArrayAdapter<WordRecord> {

    public WordItemAdapter(Context context, ArrayList<WordRecord> words) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, words);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        WordRecord record = getItem(position);
        // Gives the row view the record's database id, so code that holds only the row view can
        // tell which word it shows.
        row.setId(record.id);
        ((TextView) row.findViewById(android.R.id.text1)).setText(record.word);
        ((TextView) row.findViewById(android.R.id.text2)).setText(Html.fromHtml(record.meaning));
        return row;
    }
}

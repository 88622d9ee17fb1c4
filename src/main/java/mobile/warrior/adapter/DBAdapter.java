/*
 * Copies the bundled word database out of the app's assets on first use, opens it read-write, and
 * runs the bookmark query and updates against it. Callers must call createDataBase before
 * openDataBase, and openDataBase before any query or close, because db stays null until then. A
 * bookmark is set by an UPDATE on the row matched by both lang and id, so a row with the same id
 * under the other language is left alone.
 */
package mobile.warrior.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The word database: assets/inggris.db, copied to the app's database path on the first start.
 * Its table words holds id, lang ("EN" or "MY"), word, meaning and bookmark (1 when bookmarked).
 */
public class DBAdapter {

    private static final String DB_NAME = "inggris.db";

    private final Context context;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        this.context = context;
    }

    public void createDataBase() throws IOException {
        File path = context.getDatabasePath(DB_NAME);
        // An existing file is kept as it is, so the asset is copied only once and bookmarks saved
        // in the file survive later starts.
        if (path.exists()) {
            return;
        }
        // On a fresh install the databases directory may not exist yet, and FileOutputStream
        // cannot create a file without its parent.
        path.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes actually read, not the whole 8192-byte buffer.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void openDataBase() throws SQLException {
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        db.close();
    }

    public Cursor getBookmark(String lang) {
        return db.rawQuery("SELECT id, word, meaning FROM words WHERE lang = ? AND bookmark = 1 ORDER BY word",
                new String[] { lang });
    }

    public void saveBookmark(String lang, Integer word_id) {
        setBookmark(lang, word_id, 1);
    }

    public void removeBookmark(String lang, Integer word_id) {
        setBookmark(lang, word_id, 0);
    }

    /**
     * bookmark is 1 to mark and 0 to clear; an id with no row under lang matches nothing and
     * changes nothing.
     */
    private void setBookmark(String lang, Integer word_id, int bookmark) {
        db.execSQL("UPDATE words SET bookmark = ? WHERE lang = ? AND id = ?",
                new Object[] { bookmark, lang, word_id });
    }
}

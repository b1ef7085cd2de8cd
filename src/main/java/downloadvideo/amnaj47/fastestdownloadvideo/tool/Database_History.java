/*
 * Wraps history.db, whose history table gets one row per addContacts call. getAllContacts returns
 * the rows as Contacts in insertion order, and deleteContact removes all of them.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages visited in the browser, in visiting order.
 */
public class Database_History extends SQLiteOpenHelper {

    /**
     * One visited page; the row id is not carried.
     */
    public static class Contact {
        String url, urlTitle;

        public Contact(String url, String urlTitle) {
            this.url = url;
            this.urlTitle = urlTitle;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlTitle() {
            return urlTitle;
        }
    }

    /**
     * Database version 1; onUpgrade is empty, so a version change keeps the existing table.
     */
    public Database_History(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids never reuse a deleted id, so id order stays visiting order even after
        // the history is emptied.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Contact> getAllContacts() {
        List<Contact> contacts = new ArrayList<>();
        // Sorting by id gives oldest first.
        try (Cursor cursor = getReadableDatabase().query("history", new String[]{"url", "title"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
            }
        }
        return contacts;
    }

    public void addContacts(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("url", contact.getUrl());
        values.put("title", contact.getUrlTitle());
        // Duplicate URLs are stored again; nothing checks for an existing row.
        getWritableDatabase().insert("history", null, values);
    }

    /**
     * Empties the history.
     */
    public void deleteContact() {
        // A null where-clause deletes every row.
        getWritableDatabase().delete("history", null, null);
    }
}

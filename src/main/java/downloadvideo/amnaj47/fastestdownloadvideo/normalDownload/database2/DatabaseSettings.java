/*
 * Wraps settings.db, version 1, whose settings table holds rows of id, title and dialog. Contact
 * carries one row. values() builds the row for both insert and update, and getAllContacts returns
 * every row in id order.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings rows. Row 1 holds the certificate-warning choice: dialog "show" asks on each
 * certificate error, "hide" does not ask again.
 */
public class DatabaseSettings extends SQLiteOpenHelper {

    /**
     * One settings row; title and dialog are stored as given.
     */
    public static class Contact {
        int id;
        String title, dialog;

        public Contact(int id, String title, String dialog) {
            this.id = id;
            this.title = title;
            this.dialog = dialog;
        }

        public String getTitle() {
            return title;
        }

        public String getDialog() {
            return dialog;
        }
    }

    public DatabaseSettings(Context context) {
        // Database version 1. Changing it makes SQLiteOpenHelper call onUpgrade, which does
        // nothing here.
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table starts empty; no row 1 is created here.
        db.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY, title TEXT, dialog TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Contact> getAllContacts() {
        List<Contact> contacts = new ArrayList<>();
        // Rows come back sorted by id, so the first element is the lowest id present.
        try (Cursor cursor = getReadableDatabase().query("settings", new String[]{"id", "title", "dialog"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                contacts.add(new Contact(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return contacts;
    }

    public void addContacts(Contact contact) {
        // The Contact's own id is written, so adding an id that already exists fails the insert.
        getWritableDatabase().insert("settings", null, values(contact));
    }

    public void updateContact(Contact contact, int id) {
        // The row is chosen by the id argument, while the values also set the id column to
        // contact.id, so the two should match.
        getWritableDatabase().update("settings", values(contact), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Shared by insert and update so both write the same three columns.
     */
    private static ContentValues values(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("id", contact.id);
        values.put("title", contact.getTitle());
        values.put("dialog", contact.getDialog());
        return values;
    }
}

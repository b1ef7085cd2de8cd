package downloadvideo.amnaj47.fastestdownloadvideo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    /**
     * The database2 store: one row per download of DownloadsList (URL, name, state), kept across
     * restarts.
     */
    static SQLiteDatabase db2;

    public static void initDB2(Context context) {
        if (db2 == null) {
            db2 = context.getApplicationContext().openOrCreateDatabase("database2.db", Context.MODE_PRIVATE, null);
            db2.execSQL("CREATE TABLE IF NOT EXISTS downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, name TEXT, state TEXT)");
        }
    }

    public static class PreferenceWrapper {
    }
}

/*
 * Shows one checkbox bound to the dialog column of settings row 1 in DatabaseSettings. It reads
 * the rows once when the screen opens, and then writes the row again on each toggle.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.database2.DatabaseSettings;

import java.util.List;

/**
 * The settings screen: whether a certificate error asks first (row 1, dialog "show") or not
 * ("hide").
 */
public class MenuSettting extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_settting);
        DatabaseSettings databaseSettings = new DatabaseSettings(this);
        List<DatabaseSettings.Contact> contacts = databaseSettings.getAllContacts();
        CheckBox sslWarning = findViewById(R.id.sslWarning);
        // An empty table counts as "show", so the warning stays on until the user turns it off.
        sslWarning.setChecked(contacts.isEmpty() || !contacts.get(0).getDialog().equals("hide"));
        // Each toggle writes the whole row 1, with title "false" and dialog "show" when checked or
        // "hide" when unchecked.
        sslWarning.setOnCheckedChangeListener((button, checked) ->
                databaseSettings.updateContact(new DatabaseSettings.Contact(1, "false", checked ? "show" : "hide"), 1));
    }
}

/*
 * Shows and edits a blacklist stored as one entry per line in Mylist.txt, in the app's folder on
 * external storage. On start, the file is read into the shared list, which the inner Adapter shows
 * in the ListView, and into the hidden EditText. The EditList button swaps the list for the
 * editor, and saveList writes the editor's text back and swaps again. Tapping a row offers Delete,
 * which rewrites the file without that line. After each write, removed entries are taken out of
 * WebView_Download.hosts and refreshAdapterListview rereads the file, so the list is always
 * rebuilt from the file. saveAll closes the screen with result code 2.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import downloadvideo.amnaj47.fastestdownloadvideo.R;
import downloadvideo.amnaj47.fastestdownloadvideo.WebView_Download;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class MyBlacklist extends AppCompatActivity {


    /**
     * Multi-line editor for the raw file text; it stays hidden until EditList is tapped.
     */
    EditText Blacklist;
    ImageView saveList,EditList;
    ListView list_blacklist;
    ImageView saveAll;
    /**
     * Reassigned to the same path before each read, so every reader opens the file as it is now.
     */
    File blacklistFile;
    /**
     * One element per file line, in file order. Adapter, the Delete dialog and saveList all read
     * it; only the first read in onCreate and refreshAdapterListview rebuild it.
     */
    ArrayList<String> list= new ArrayList<>();
     Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_blacklist);
           Hide_keyboard hide_keyboard = new Hide_keyboard(this);
        hide_keyboard.hide();
        Blacklist =findViewById(R.id.Blacklist);
        saveList =findViewById(R.id.saveList);
        EditList=findViewById(R.id.EditList);
        list_blacklist=findViewById(R.id.list_blacklist);
        saveAll=findViewById(R.id.saveAll);
        // The editor and its save button start hidden, so the screen opens in list mode.
        Blacklist.setVisibility(View.GONE);
         saveList.setVisibility(View.GONE);
              EditList.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // Cleared first so that a missing file leaves the editor empty instead of
                      // showing older text.
                      Blacklist.setText("");
                      blacklistFile=new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/blacklist/"+"Mylist.txt");
                      try {
                          if (blacklistFile.exists()) {
                              BufferedReader br = new BufferedReader(new FileReader(blacklistFile));
                              String line;
                              String textview = "";
                              // Each line gets a newline appended, so a file holding
                              // "a.com\nb.com" becomes "a.com\nb.com\n" in the editor.
                              while ((line = br.readLine()) != null) {
                                  textview = textview + line + "\n";
                                  Blacklist.setText(textview);
                              }
                              br.close();
                          }
                      } catch (IOException e) {
                          e.printStackTrace();
                      } finally {
                          // This is in finally so the editor opens even when reading fails; the
                          // list, EditList and saveAll are hidden while editing.
                          Blacklist.setVisibility(View.VISIBLE);
                          saveList.setVisibility(View.VISIBLE);
                          saveAll.setVisibility(View.GONE);
                          EditList.setVisibility(View.GONE);
                          list_blacklist.setVisibility(View.GONE);

                      }
                  }
              });
           // Must exist before the finally below and before any handler that calls
           // refreshAdapterListview, since both use it.
           adapter=new Adapter();
             blacklistFile=new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/blacklist/"+"Mylist.txt");
        try {
           if (blacklistFile.exists()) {
                 BufferedReader br = new BufferedReader(new FileReader(blacklistFile));
                 String line;
                 String textview = "";
                 while ((line = br.readLine()) != null) {
                     textview = textview + line + "\n";
                     Blacklist.setText(textview);
                     list.add(line);
                 }
                 br.close();
             }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The adapter is attached only when the file had at least one line. An empty or
            // missing file leaves the ListView without an adapter until saveList's delayed task
            // attaches it.
            if (list.size()>0) {
                adapter.notifyDataSetChanged();
                list_blacklist.setAdapter(adapter);
                list_blacklist.deferNotifyDataSetChanged();
                list_blacklist.invalidateViews();
                list_blacklist.refreshDrawableState();
            }
        }


              // position indexes list directly, because Adapter shows list in the same order.
              list_blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                      AlertDialog.Builder builder = new AlertDialog.Builder(MyBlacklist.this);
                      // The dialog shows the entry itself and offers only Delete, so dismissing it
                      // keeps the entry.
                      builder.setMessage(list.get(position));
                      builder.setPositiveButton(getString(R.string.Delete), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {

                              try {
                                  BufferedReader br = new BufferedReader(new FileReader(blacklistFile));
                                  String line;
                                  String textview = "";
                                  // Every line is read first, then the file is rewritten once
                                  // with each line that is the selected entry removed.
                                  while ((line = br.readLine()) != null) {
                                      textview = textview + line + "\n";
                                  }
                                  br.close();
                                      // the whole text without the selected entry
                                      String remaining = textview.replaceAll("(?m)^" + Pattern.quote(list.get(position))+ '\n', "");

                                      try {
                                          // mkdir creates only the blacklist folder itself, not
                                          // missing parents; the file is then truncated and
                                          // replaced by the remaining text.
                                          File root = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/blacklist/");
                                          if (!root.exists()) { // create the folder if it is missing
                                              root.mkdir();

                                          }
                                          File gpxFile = new File(root, "Mylist.txt");
                                          FileOutputStream writer = new FileOutputStream(gpxFile);
                                          OutputStreamWriter myOutWriter = new OutputStreamWriter(writer);
                                          myOutWriter.append(remaining);
                                          myOutWriter.close();
                                          writer.close();

                                      } catch (FileNotFoundException e) {
                                          e.printStackTrace();

                                      } catch (IOException e) {
                                          e.printStackTrace();
                                      }finally {
                                          // Runs after the write attempt, even a failed one.
                                          WebView_Download.hosts.remove(list.get(position).toLowerCase(Locale.getDefault()));
                                      }
                              } catch (IOException e) {
                                  e.printStackTrace();
                              }   finally {
                                  // refreshAdapterListview clears list, so it must run after the
                                  // hosts removal above, which still reads list.get(position).
                                  // Being in finally, it also runs when reading the file failed.
                                  refreshAdapterListview();
                              }

                          }
                      });
                      AlertDialog dialog = builder.create();
                      dialog.show();
                      // Must call show() prior to fetching views
                      if (dialog.getWindow() != null) {
                          // The message view is made selectable so the entry text can be copied
                          // from the dialog.
                          TextView messageView = dialog.getWindow().getDecorView().findViewById(android.R.id.message);
                          messageView.setTextIsSelectable(true);
                      }
                  }
              });


        saveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File root = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/blacklist/");
                    if (!root.exists()) { // create the folder if it is missing
                        root.mkdir();

                    }
                    File gpxFile = new File(root, "Mylist.txt");
                    // Entries taken out in the editor stop blocking, as Delete does for one entry.
                    List<String> kept = Arrays.asList(Blacklist.getText().toString().split("\n"));
                    // Entries are compared exactly as read. For example, list [a.com, b.com] with
                    // editor text "a.com\n" gives kept [a.com], so only b.com is removed from
                    // hosts. This needs the old list, so it must run before refreshAdapterListview
                    // rebuilds it.
                    for (String entry : list) {
                        if (!kept.contains(entry)) {
                            WebView_Download.hosts.remove(entry.toLowerCase(Locale.getDefault()));
                        }
                    }
                    // The editor text is written exactly as typed and replaces the whole file; no
                    // trailing newline is added.
                    FileOutputStream writer = new FileOutputStream(gpxFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(writer);
                    myOutWriter.append(Blacklist.getText().toString());
                    myOutWriter.close();
                    writer.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                     // Returns to list mode even if the write failed.
                     Blacklist.setVisibility(View.GONE);
                     saveList.setVisibility(View.GONE);
                    saveAll.setVisibility(View.VISIBLE);
                    EditList.setVisibility(View.VISIBLE);
                    list_blacklist.setVisibility(View.VISIBLE);
                    // After 200 ms the adapter is reattached, which covers the case where onCreate
                    // found no lines and never attached it. The keyboard is then hidden and the
                    // list is rebuilt from the file.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            list_blacklist.setAdapter(adapter);
                            try {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                View v = getCurrentFocus();
                                // The keyboard is hidden only when focus is on an EditText that
                                // has a window. Without an InputMethodManager, the code instead
                                // asks the window to keep the soft input hidden.
                                if (v != null && v.getWindowToken() != null
                                        && EditText.class.isAssignableFrom(v.getClass())) {
                                    if (inputManager != null) {
                                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                    } else {
                                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    }
                                }
                            } catch (NullPointerException e){
                               e.printStackTrace();
                           }
                            refreshAdapterListview();
                        }
                    }, 200);



                }

            }
        });



           saveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 2 is delivered only if the caller started this activity for a
                // result.
                setResult(2);
                finish();
            }
        });

    }






    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Draws one row per element of the outer list, looked up by index.
     */
    public class Adapter extends BaseAdapter {
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // The row count follows list, so callers change list and then call
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            view = inflater.inflate(R.layout.blacklist_view, null);

            TextView theText = view.findViewById(R.id.textList);
            TextView num = view.findViewById(R.id.textListNum);

            // one-based number shown next to the entry
            position++;

            // Rows alternate by their one-based number: index 0 shows "1" on black, and index 1
            // shows "2" on dark gray.
            if (position%2==1){
                theText.setBackgroundColor(Color.BLACK);
            }else  {
                theText.setBackgroundColor( Color.DKGRAY);
            }

            num.setText(String.valueOf(position));
            num.setTextColor(Color.RED);
             // position-1 turns the shown number back into the list index.
             theText.setText(String.valueOf(list.get(position-1)));
            theText.setTextColor(Color.WHITE);


            return view;
        }
    }



    public void refreshAdapterListview(){
        // list is emptied first, so a missing file leaves the ListView with no rows. The editor
        // text is overwritten only when at least one line is read; otherwise it keeps its previous
        // text.
        list.clear();
        blacklistFile=new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/blacklist/"+"Mylist.txt");
        try {
            if (blacklistFile.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(blacklistFile));
                String line;
                String textview = "";
                while ((line = br.readLine()) != null) {
                    textview = textview + line + "\n";
                    Blacklist.setText(textview);
                    list.add(line);
                }
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the ListView is redrawn with whatever was read, even after an
            // IOException partway through.
            adapter.notifyDataSetChanged();

            list_blacklist.deferNotifyDataSetChanged();
            list_blacklist.invalidateViews();
            list_blacklist.refreshDrawableState();
        }
    }
}

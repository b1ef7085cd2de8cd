package downloadvideo.amnaj47.fastestdownloadvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Hide_keyboard;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getFilenameFromHeader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WebView_Download extends AppCompatActivity {
    private NetworkStateReceiver receiver;
    ArrayList<String> listVideoNameDownload = new ArrayList<>();
    LinearLayout layHistoryList;
    Hide_keyboard hide_keyboard;
    RelativeLayout searchlayout;
    WebView webView;
    /**
     * Static, so the list is shared by every instance of this activity.
     */
    public static ArrayList<String> listLinksDownload = new ArrayList<>();

    /**
     * Only ACTION_VIEW intents with an http or https URI are forwarded to DownloadsList, with a
     * name guessed from the URL. Everything else is ignored, and the action is logged in every
     * case.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                if (data.getScheme().equals("http") || data.getScheme().equals("https")) {
                    String name = URLUtil.guessFileName(data.toString(), null, "*/*");
                    Intent inte = new Intent(this, DownloadsList.class);
                    inte.putExtra("SetDownUrl", data.toString());
                    inte.putExtra("SetDownName", name);
                    inte.putExtra("StartFastdownload", "");
                    startActivity(inte);
                }
            }
        }
        Log.i("DownloadAccelerator", "Action: " + action);
    }


    /**
     * Shows the download popup for url and wires its Download, Share and Cancel buttons. The flow
     * is the same as getDownloadFast and starts a size lookup first. It posts to the UI thread, so
     * it may be called from any thread.
     */
    public void getDownloadFastForListviewClicked(final String url) {

        runOnUiThread(new Runnable() {
            public void run() {
                new getfileSize().execute(url);
                TextView filetxt = findViewById(R.id.total_filesize);

                String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                // type stays null when no extension can be read from the URL. It is only used for
                // the timestamp fallback name.
                String type =null;
                if(ext!=null) {
                     // The first matching substring wins, and it may appear anywhere in the URL,
                     // including the query. When nothing matches the type is mp4.
                     if (url.contains(".mp4")) {
                        type = "mp4";
                       }else if (url.contains(".3gp")) {
                        type = "3gp";
                    }else if (url.contains(".swf")) {
                        type = "swf";
                    }else if (url.contains(".avi")) {
                        type = "avi";
                    }else if (url.contains(".mpeg")) {
                        type = "mpeg";
                    }else if (url.contains(".mp3")) {
                         type = "mp3";
                    }else if (url.contains(".3gpp")) {
                        type = "3gpp";
                    }else if (url.contains(".flv")) {
                        type = "flv";
                    }else if (url.contains(".webm")) {
                        type = "webm";
                    }else{
                        type = "mp4";
                    }
                }

                String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                URLUtil.guessFileName(url, null, "*/*");

                final String extension = type;
                POPUP_download.setVisibility(View.VISIBLE);
                Button buttonDownload = findViewById(R.id.buttonDownload);
                Button shareDownload = findViewById(R.id.buttonShare);
                ImageView cancelDown = findViewById(R.id.buttonCancel);

                // Links with "videoplayback?" and "requiressl", plus either "&signature" or
                // "&app=storage", and without "youtube", open with Download and Share disabled and
                // a wait message in the size field. Every other link enables both buttons.
                if ((url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube"))
                        || (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&app=storage") && !url.contains("youtube"))
                        ) {
                    filetxt.setText(getString(R.string.size) + "\n " + getString(R.string.waitCheckUrl) + "," + getString(R.string.wait));
                    buttonDownload.setEnabled(false);
                    shareDownload.setEnabled(false);
                } else {
                    buttonDownload.setEnabled(true);
                    shareDownload.setEnabled(true);
                }


                // setOnClickListener replaces the previous listener, so the shared popup buttons
                // always act on the URL of the most recent call.
                buttonDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.gc();
                        webView.clearView();
                        POPUP_download.setVisibility(View.GONE);
                        final AlertDialog.Builder alert = new AlertDialog.Builder(WebView_Download.this);
                        alert.setTitle(getString(R.string.guidesetName));
                        alert.setMessage(getString(R.string.guidesetName2));
                        final EditText editTextName = new EditText(WebView_Download.this);
                        ProgressBar progressBar = new ProgressBar(WebView_Download.this);
                        LinearLayout ll = new LinearLayout(WebView_Download.this);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.addView(progressBar);
                        ll.addView(editTextName);

                        // The header lookup receives the builder, the progress bar and the layout
                        // and runs on its own. The name shown straight away comes from the URL
                        // alone.
                        getFilenameFromHeader fileName = new getFilenameFromHeader(editTextName, WebView_Download.this, alert, progressBar, ll);
                        fileName.execute(url);


                        alert.setView(ll);

                        String fileNameGET = URLUtil.guessFileName(url, null, "*/*");
                        if (fileNameGET != null) {

                            // URL guesses ending in ".bin" are replaced by a name built from
                            // day_month_year_hourminutesecond plus ".mp4". Every other guess is
                            // shown as is.
                            if (fileNameGET.contains(".bin")) {
                                String nearName = DateFormat.format("dd_MM_yy_kkmmss", new java.util.Date()) + ".mp4";
                                // Replacing the whole string with nearName just yields nearName.
                                String fileNameSet = fileNameGET.replace(fileNameGET, nearName);
                                editTextName.setText(String.valueOf(fileNameSet));

                            } else {
                                editTextName.setText(String.valueOf(fileNameGET));
                            }
                        }

                        // OK sits in the negative button slot; the handler does not read which
                        // button was pressed.
                        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int whichButtongooge_adword) {
                                editTextName.requestFocus();

                                hide_keyboard.hide();
                                // Stored in the field so the Replace callback, which runs later,
                                // sees the same name.
                                setfileName = editTextName.getText().toString();

                                File folder = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/");
                                // An empty name is exempt because it would resolve to the folder
                                // itself and always fail. It gets a timestamp name further down
                                // instead. Any other name that leaves the folder reopens the name
                                // dialog.
                                if (!setfileName.isEmpty() && !isInsideFolder(folder, new File(folder, setfileName))) {
                                    // performClick runs the whole download handler again. That
                                    // builds a new dialog, starts a new header lookup and refills
                                    // the field from the URL, so the rejected text is not kept.
                                    buttonDownload.performClick();
                                    return;
                                }

                                // The folder string already ends with "/", so this is the same
                                // path that was checked above.
                                File file = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/"
                                        + setfileName);

                                // An existing file gets a second dialog: Replace deletes it and
                                // starts the download, and edit reopens the name dialog. With an
                                // empty name this path is the folder itself, so that dialog also
                                // appears whenever the folder exists.
                                if (file.exists()) {
                                    AlertDialog.Builder DoneBuilder;
                                    DoneBuilder = new AlertDialog.Builder(WebView_Download.this);
                                    DoneBuilder.setTitle(getString(R.string.nameisalready));

                                    DoneBuilder.setPositiveButton(getString(R.string.Replace),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton1) {
                                                    // setfileName is a field and is read here at click
                                                    // time, so it still holds the name typed in the
                                                    // dialog that led here.
                                                    File file = new File(Environment.getExternalStorageDirectory()
                                                            + "/Download/Video Download/"
                                                            + setfileName);
                                                    // The old file is deleted before DownloadsList is
                                                    // started, so the download writes to a free name.
                                                    file.delete();
                                                    if (setfileName.isEmpty()) {
                                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                                        // The fallback name is the hour, minute and second
                                                        // plus the type picked from the URL. For example,
                                                        // 14:05:09 on an mp4 link gives "140509.mp4". "kk"
                                                        // counts hours 1 to 24.
                                                        setfileName = time + "." + extension;
                                                    }
                                                    // Every path into DownloadsList passes the same
                                                    // three extras: the URL, the file name and the
                                                    // StartFastdownload key.
                                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                                    inte.putExtra("SetDownUrl", url);
                                                    inte.putExtra("SetDownName", setfileName);
                                                    inte.putExtra("StartFastdownload", "");
                                                    startActivity(inte);
                                                }
                                            });


                                    DoneBuilder.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            buttonDownload.performClick();
                                        }
                                    });
                                    DoneBuilder.show();
                                } else {
                                    if (setfileName.isEmpty()) {
                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                        // Same fallback as in the Replace branch: "kkmmss" plus
                                        // the URL type, for example "140509.mp4".
                                        setfileName = time + "." + extension;
                                    }
                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                    inte.putExtra("SetDownUrl", url);
                                    inte.putExtra("SetDownName", setfileName);
                                    inte.putExtra("StartFastdownload", "");
                                    startActivity(inte);
                                }
                            }

                        });

                        AlertDialog dialog = alert.create();
                        dialog.show();
                    }
                });


                // The URL is sent both as plain text and under the "GetURL" key, and the popup
                // closes once the chooser is started.
                shareDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, url);
                        share.putExtra("GetURL",url);
                        startActivity(Intent.createChooser(share, getString(R.string.sharevia)));
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


                cancelDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


            }
        });


    }
    /**
     * Shows the download popup for url. Download asks for a file name (guessed from the URL and
     * the response header) and hands URL and name to DownloadsList. Share sends the URL as text.
     * Cancel only hides the popup.
     */
    public void getDownloadFast(final String url) {

        runOnUiThread(new Runnable() {
            public void run() {
                new getfileSize().execute(url);
                TextView filetxt = findViewById(R.id.total_filesize);

                final String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                String type =null;
                if(ext!=null) {
                    if (url.contains(".mp4")) {
                        type = "mp4";
                    }else if (url.contains(".3gp")) {
                        type = "3gp";
                    }else if (url.contains(".swf")) {
                        type = "swf";
                    }else if (url.contains(".avi")) {
                        type = "avi";
                    }else if (url.contains(".mpeg")) {
                        type = "mpeg";
                    }else if (url.contains(".mp3")) {
                        type = "mp3";
                    }else if (url.contains(".3gpp")) {
                        type = "3gpp";
                    }else if (url.contains(".flv")) {
                        type = "flv";
                    }else if (url.contains(".webm")) {
                        type = "webm";
                    }else{
                        type = "mp4";
                    }
                }
                                String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                URLUtil.guessFileName(url, null, "*/*");

                final String extension = type;
                POPUP_download.setVisibility(View.VISIBLE);
                Button buttonDownload = findViewById(R.id.buttonDownload);
                Button shareDownload = findViewById(R.id.buttonShare);
                ImageView cancelDown = findViewById(R.id.buttonCancel);
                if ((url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube"))
                        || (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&app=storage") && !url.contains("youtube"))
                        ) {
                    filetxt.setText(getString(R.string.size) + "\n " + getString(R.string.waitCheckUrl) + "," + getString(R.string.wait));
                    buttonDownload.setEnabled(false);
                    shareDownload.setEnabled(false);
                } else {
                    buttonDownload.setEnabled(true);
                    shareDownload.setEnabled(true);
                }


                buttonDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.gc();
                        webView.clearView();
                        POPUP_download.setVisibility(View.GONE);
                        final AlertDialog.Builder alert = new AlertDialog.Builder(WebView_Download.this);
                        alert.setTitle(getString(R.string.guidesetName));
                        alert.setMessage(getString(R.string.guidesetName2));
                        final EditText editTextName = new EditText(WebView_Download.this);
                        ProgressBar progressBar = new ProgressBar(WebView_Download.this);
                        LinearLayout ll = new LinearLayout(WebView_Download.this);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.addView(progressBar);
                        ll.addView(editTextName);


                        getFilenameFromHeader fileName = new getFilenameFromHeader(editTextName, WebView_Download.this, alert, progressBar, ll);
                        fileName.execute(url);


                        alert.setView(ll);

                        String fileNameGET = URLUtil.guessFileName(url, null, "*/*");
                        if (fileNameGET != null) {

                            if (fileNameGET.contains(".bin")) {
                                String nearName = DateFormat.format("dd_MM_yy_kkmmss", new java.util.Date()) + ".mp4";
                                String fileNameSet = fileNameGET.replace(fileNameGET, nearName);
                                editTextName.setText(String.valueOf(fileNameSet));

                            } else {
                                editTextName.setText(String.valueOf(fileNameGET));
                            }
                        }

                        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int whichButtongooge_adword) {
                                editTextName.requestFocus();


                                hide_keyboard.hide();

                                setfileName = editTextName.getText().toString();

                                File folder = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/");
                                if (!setfileName.isEmpty() && !isInsideFolder(folder, new File(folder, setfileName))) {
                                    buttonDownload.performClick();
                                    return;
                                }

                                File file = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/"
                                        + setfileName);

                                if (file.exists()) {
                                    AlertDialog.Builder DoneBuilder;
                                    DoneBuilder = new AlertDialog.Builder(WebView_Download.this);
                                    DoneBuilder.setTitle(getString(R.string.nameisalready));

                                    DoneBuilder.setPositiveButton(getString(R.string.Replace),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton1) {
                                                    File file = new File(Environment.getExternalStorageDirectory()
                                                            + "/Download/Video Download/"
                                                            + setfileName);
                                                    file.delete();
                                                    if (setfileName.isEmpty()) {
                                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                                        setfileName = time + "." + extension;
                                                    }
                                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                                    inte.putExtra("SetDownUrl", url);
                                                    inte.putExtra("SetDownName", setfileName);
                                                    inte.putExtra("StartFastdownload", "");
                                                    startActivity(inte);
                                                }
                                            });


                                    DoneBuilder.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            buttonDownload.performClick();
                                        }
                                    });
                                    DoneBuilder.show();
                                } else {
                                    if (setfileName.isEmpty()) {
                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                        setfileName = time + "." + extension;
                                    }
                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                    inte.putExtra("SetDownUrl", url);
                                    inte.putExtra("SetDownName", setfileName);
                                    inte.putExtra("StartFastdownload", "");
                                    startActivity(inte);
                                }
                            }

                        });

                        AlertDialog dialog = alert.create();
                        dialog.show();
                    }
                });


                shareDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, url);
                        share.putExtra("GetURL",url);
                        startActivity(Intent.createChooser(share, getString(R.string.sharevia)));
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


                cancelDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


            }
        });


    }

    String setfileName;

    LinearLayout POPUP_download;


    /**
     * Asks before downloading. On confirm it opens the download popup and, for a URL not yet in
     * listLinksDownload, looks up its size and records the guessed name. A null URL only shows a
     * toast.
     */
    public void callShowDownloadpopup(final String url) {
        runOnUiThread(new Runnable() {
            public void run() {

                final AlertDialog.Builder alertDownloadDialog = new AlertDialog.Builder(WebView_Download.this);
                alertDownloadDialog.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (url != null) {
                            getDownloadFast(url);

                            // Both branches do the same work; an empty list only skips the
                            // contents check.
                            if (listLinksDownload.size() > 0) {
                                if (!checklistContents(listLinksDownload, url)) {
                                    getFileSize(url);
                                    String name = URLUtil.guessFileName(url, null, "*/*");
                                    if (name != null) {
                                        listVideoNameDownload.add(name);
                                    }

                                }
                            } else {
                                getFileSize(url);
                                String name = URLUtil.guessFileName(url, null, "*/*");
                                if (name != null) {
                                    listVideoNameDownload.add(name);
                                }
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "NO_URL", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDownloadDialog.create().show();
            }
        });

    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pending text composition is finished on every key event before the key is handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // finish any pending text composition

            InputMethodService ims = new InputMethodService();

            InputConnection ic = ims.getCurrentInputConnection();

            if (ic != null) {

                ic.finishComposingText();

            }

            switch (keyCode) {

                // Back is always consumed on key down. It steps back in the page history only
                // while the search bar is shown and the history list is hidden. Otherwise it
                // closes the history list. If the search bar is hidden and the list is closed, it
                // does nothing.
                case KeyEvent.KEYCODE_BACK:

                    if (webView.canGoBack()) {//go back to previous page
                        if (searchlayout.getVisibility() == View.VISIBLE && layHistoryList.getVisibility() == View.GONE) {
                            webView.goBack();

                            // true also removes disk cache files, not only the in-memory cache.
                            webView.clearCache(true);

                            webView.freeMemory();
                        }else if (layHistoryList.getVisibility() == View.VISIBLE) {
                            layHistoryList.setVisibility(View.GONE);
                        }

                        return true;
                    } else {
                        // no page to go back to: close the history list or ask before exiting
                        if (layHistoryList.getVisibility() == View.VISIBLE) {
                            layHistoryList.setVisibility(View.GONE);
                        } else {


                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setTitle(getString(R.string.exitornot));

                            // Not cancelable, so only Exit or Stay can close this dialog.
                            builder.setMessage(getString(R.string.downloadwillstop))

                                    .setCancelable(false)

                                    .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {


                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            WebView_Download.this.finish();
                                        }
                                    })

                                    .setNegativeButton(getString(R.string.stay), new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();

                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }

                        return true;
                    }

            }

        } else {

            // On key up, Back closes a shown custom view and consumes the event. All other cases
            // fall through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                InputMethodService ims = new InputMethodService();

                InputConnection ic = ims.getCurrentInputConnection();

                if (ic != null) {

                    ic.finishComposingText();

                }

                if (inCustomView()) {

                    hideCustomView();

                    return true;

                }

            } else {

                InputMethodService ims = new InputMethodService();

                InputConnection ic = ims.getCurrentInputConnection();

                if (ic != null) {

                    ic.finishComposingText();
                }

            }

        }

        return super.onKeyDown(keyCode, event);

    }



    /**
     * Tells whether file lies below folder once both paths are resolved, so "../" segments and
     * symbolic links cannot lead out of the folder. A path that cannot be resolved counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator keeps a sibling with a longer name from passing. For example,
            // "/sdcard/Download/Video Download2/a.mp4" starts with ".../Video Download" but not
            // with ".../Video Download/".
            String folderPath = folder.getCanonicalPath() + File.separator;
            // A name such as "../x.mp4" resolves to "/sdcard/Download/x.mp4", which fails this
            // test. The folder itself also fails, because its resolved path has no trailing
            // separator.
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // Must stay paired with the registration in onResume: unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);

    }


    @Override

    protected void onResume() {

        super.onResume();
        // receiver must be assigned before the first onResume. It listens for connectivity changes
        // only while the activity is in the foreground.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        webView.onResume();

    }

}

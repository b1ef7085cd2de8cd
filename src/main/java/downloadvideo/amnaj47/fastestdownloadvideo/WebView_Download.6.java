package downloadvideo.amnaj47.fastestdownloadvideo;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.database2.DatabaseSettings;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.CheckIsVideoDuration;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Hide_keyboard;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.LoadingDialog;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getFilenameFromHeader;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getVideoThumbnail;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getvideofileSize;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WebView_Download extends AppCompatActivity {

    private static final Locale locale =Locale. getDefault();
    public static final Set<String> hosts = new HashSet<>();
    static String folder_name;
    public static String FilenameFromHeader;
    public static ArrayList<DatabaseSettings.Contact> ArraycontactsSetting;
    public static DatabaseSettings databaseSettings;
    static class ViewHolder {
        TextView name;
        ImageView thumbnail;
        LinearLayout allLinksView;
        ProgressBar progressBar;
        TextView link;
        TextView size;
    }

    public static ArrayList<String> listLinksDownload = new ArrayList<>();
    public static Map<String, Bitmap> bitmapLinksdownload = new HashMap<>();
    public static Uri User_Picked_Uri_VideoDownload;
    public static Uri User_CreatedFolder_Uri_VideoDownload;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 2:
                // The blacklist is only read when request 2 returns result code 2.
                if (resultCode == 2){
                    String blacklist = "";
                    try {
                        try {
                            BufferedReader br = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory()+"/Android/data/"
                                    + this.getPackageName() + "/blacklist/Mylist.txt"));

                            try {
                                // If hosts is empty, the loop body never runs and the file is not
                                // read at all.
                                ArrayList<String> arrLinksadded = new ArrayList<>(WebView_Download.hosts);
                                for (int i = 0; i < arrLinksadded.size(); i++) {
                                    String line;
                                    // The same reader is used for every host, so lines already
                                    // read for one host are not read again for the next.
                                    while ((line = br.readLine()) != null) {
                                        if (!line.contains(arrLinksadded.get(i))) {
                                            blacklist += line + "\n";
                                            // Hosts are stored lowercased with the default locale.
                                            WebView_Download.hosts.add(line.toLowerCase(locale));
                                        } else
                                            break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                break;
            case 4:
                // Settings are reloaded from the database. contactsettings is only replaced when
                // at least one row exists, and then always with id 1 and the first row's values.
                ArraycontactsSetting = new ArrayList<>(databaseSettings.getAllContacts());
                if (ArraycontactsSetting.size() > 0)
                    contactsettings = new DatabaseSettings.Contact(1, ArraycontactsSetting.get(0).getTitle(), ArraycontactsSetting.get(0).getDialog());
                // SSL choices and the cache are cleared so the web view starts fresh after
                // settings return.
                webView.clearSslPreferences();
                webView.clearCache(true);
                break;
            case 5:
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {

                        // Only the read and write grant bits of the result are kept, since those
                        // are the flags takePersistableUriPermission accepts.
                        final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getContentResolver().takePersistableUriPermission(uri, takeFlags);

                        // Request 5 only accepts the exact document URI of Download/Video
                        // Download; any other created document is deleted and folder creation is
                        // asked for again.
                        if (folder_name.equals("Video Download")) {

                            if (uri.equals(Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"))) {
                                User_CreatedFolder_Uri_VideoDownload = uri;
                                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
                                pref.putString("USER_CREATED_FOLDER_VIDEODOWNLOAD", uri.toString());
                                pref.apply();
                                pref.commit();

                                // After the folder is created, the tree picker opens there under
                                // request 6 so tree access can be granted for that same folder.
                                Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, intent.getData());
                                startActivityForResult(intent1, 6);

                            } else {
                                DocumentFile file = DocumentFile.fromSingleUri(this, intent.getData());
                                file.delete();
                                Toast.makeText(getApplicationContext(), "please_create_file_here", Toast.LENGTH_SHORT).show();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    Create_Folder_NewAPI(WebView_Download.this, "Video Download");
                            }
                        }
                    }
                }
                break;
            case 6:
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {

                        final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getContentResolver().takePersistableUriPermission(uri, takeFlags);


                        // Request 6 expects the tree form of the URI, not the document form
                        // checked in request 5. Any other pick reopens the picker under request 6,
                        // so the user is asked again until this folder is chosen.
                        if (!uri.equals(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FVideo%20Download"))) {
                            if (User_CreatedFolder_Uri_VideoDownload != null) {
                                Toast.makeText(getApplicationContext(), "please_use_this_folder", Toast.LENGTH_SHORT).show();
                                Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                // The picker starts at the folder saved in request 5 when there is
                                // one, otherwise at the fixed document URI.
                                intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, User_CreatedFolder_Uri_VideoDownload);
                                startActivityForResult(intent1, 6);
                            } else {
                                Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"));
                                startActivityForResult(intent1, 6);
                            }
                        } else {
                            User_Picked_Uri_VideoDownload = uri;
                            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
                            pref.putString("USER_PICKED_FOLDER_VIDEODOWNLOAD", uri.toString());
                            pref.apply();
                            pref.commit();
                        }
                    }
                }
                break;
        }
    }

    DatabaseSettings.Contact contactsettings;

    public void goDownloadlistFirsttime() {
        Toast.makeText(getApplicationContext(), "GO_TO_LIST", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(WebView_Download.this, DownloadsList.class);
        intent.putExtra("IsFirstTime", "IsFirstTime");
        // The result of request 3 is not acted on in onActivityResult.
        startActivityForResult(intent, 3);
    }

    public Set<String> getStringHistoryset() {

        // Returns null when no "history" set has been stored; the set comes from SharedPreferences
        // and should not be modified in place.
        Set<String> myarray = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getStringSet("history", null);

        return myarray;

    }

    /**
     * position indexes listLinksDownload and listVideoNameDownload together; sizes and thumbnails
     * are looked up by the link string instead of by position.
     */
    private void populateView(final ViewHolder holder, final int position) {
        try {
            holder.link.setTextSize(6);

            if (listLinksDownload.size() > 0)
                holder.link.setText(String.valueOf(listLinksDownload.get(position)));

            if (bitmapLinksdownload.size() > 0 && listLinksDownload.size() > 0)
                holder.thumbnail.setImageBitmap(bitmapLinksdownload.get(listLinksDownload.get(position)));

            // The spinner stays visible until a thumbnail drawable has been set on the row.
            if (holder.thumbnail.getDrawable() != null)
                holder.progressBar.setVisibility(View.GONE);
            else
                holder.progressBar.setVisibility(View.VISIBLE);

            // Rows alternate between dark gray and black.
            if (position % 2 == 0)
                holder.link.setBackgroundColor(Color.DKGRAY);
            else
                holder.link.setBackgroundColor(Color.BLACK);


            if (listVideoSizeDownload.size() > 0 && listLinksDownload.size() > 0 && listVideoSizeDownload.get(listLinksDownload.get(position)) != null) {

                try {
                    String sz = getFileSizefromURl(Long.parseLong(listVideoSizeDownload.get(listLinksDownload.get(position))));
                    holder.size.setText(getString(R.string.size) + "- " + sz);
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            }

            holder.name.setText(String.valueOf(listVideoNameDownload.get(position)));

            holder.size.setTextColor(Color.RED);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    Hide_keyboard hide_keyboard;
    String setfileName;
    WebView webView;
    public static String getFileSizefromURl(long size) {
        // Zero and negative sizes return "0" with no unit, which also keeps Math.log10 away from
        // non-positive input.
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Integer log base 1024 picks the unit, e.g. 1536 gives log10(1536)/log10(1024) ≈ 1.06, so
        // group 1 and "1.5 KB"; 1048576 gives exactly 2, so "1 MB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void dumpData() {

        LoadingDialog loadingDialog = new LoadingDialog(WebView_Download.this);
        loadingDialog.show();
        if (loadingDialog.isShowing()) {
            // To dismiss the dialog
            android.os.Handler handler = new android.os.Handler();
            // The dump starts 3 seconds after the loading dialog is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/downloadvideo.amnaj47.fastestdownloadvideo");
                        if (!file.exists())
                            file.mkdir();

                        File dumpFile = new File(file.getAbsolutePath(), "dump.hprof");
                        Log.i("DownloadTaskManager", "Dumping hprof data to: " + dumpFile);
                        android.os.Debug.dumpHprofData(dumpFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                    }
                }
            }, 3 * 1000);
        }
    }

    ListView listviewDownloadLinks;

    /**
     * Three tasks start for the same link: video check, size lookup and thumbnail. The thumbnail
     * task receives the noimage bitmap.
     */
    public void getFileSize(String link) {
        CheckIsVideoDuration checkVideo = new CheckIsVideoDuration(listviewDownloadLinks, WebView_Download.this);
        checkVideo.execute(link);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);

        getvideofileSize getFileSizeDownload = new getvideofileSize(listVideoSizeDownload, listviewDownloadLinks, listLinksDownload);
        getFileSizeDownload.execute(link);

        getVideoThumbnail getThumb = new getVideoThumbnail(listviewDownloadLinks, bitmap, listLinksDownload, listIsVideo);
        getThumb.execute(link);
    }

    Map<String, Boolean> listIsVideo = new HashMap<>();
    Map<String, String> listVideoSizeDownload = new HashMap<>();
    ArrayList<String> listVideoNameDownload = new ArrayList<>();

    public void ShowDialogEditDownload(String LinkDownload, String extension) {

        final String link = LinkDownload;


        AlertDialog.Builder alert = new AlertDialog.Builder(WebView_Download.this);
        alert.setTitle(getString(R.string.guidesetName));

        alert.setMessage(getString(R.string.guidesetName2) + "\n\n" + link);

        final EditText input = new EditText(WebView_Download.this);

        input.setText("");

        String children = String.valueOf(DateFormat.format("dd_MM_yy_kkmmss", new Date()));

        String currUrl = URLUtil.guessFileName(link, null, "*/*");


        final ProgressBar pr = new ProgressBar(WebView_Download.this);
        final LinearLayout lay = new LinearLayout(WebView_Download.this);

        // The header lookup gets the same input, spinner and layout, so it works on the same
        // dialog the user sees.
        getFilenameFromHeader gfile = new getFilenameFromHeader(input, WebView_Download.this, alert, pr, lay);
        gfile.execute(link);



        lay.setOrientation(LinearLayout.VERTICAL);
        lay.addView(pr);
        lay.addView(input);

        alert.setView(lay);


        // At this point the input shows whatever FilenameFromHeader holds, which may be null.
        input.setText(FilenameFromHeader);


        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                setfileName = input.getText().toString();
                input.requestFocus();
                hide_keyboard.hide();

                String path2 = Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName;
                File file2 = new File(path2);
                boolean exists2 = file2.exists();

                // If a file with that name is already in the download folder, the user chooses
                // between replacing it and editing the name.
                if (exists2) {
                    AlertDialog.Builder alert2 = new AlertDialog.Builder(
                            WebView_Download.this);

                    alert2.setTitle(getString(R.string.nameisalready));
                    alert2.setPositiveButton(getString(R.string.Replace), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog2, int id2) {
                            File downloadFolder = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/");
                            File file4 = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName);
                            // Deletion only happens when the chosen name resolves inside the
                            // download folder, so a name containing ".." cannot remove files
                            // elsewhere.
                            if (isInsideFolder(downloadFolder, file4))
                                file4.delete();


                            // An empty name becomes the time plus the extension, e.g. 14:05:09
                            // with "mp4" gives "140509.mp4".
                            if(setfileName.isEmpty())
                                setfileName=DateFormat.format("kkmmss", new Date()) + "."+extension;

                            Intent intent2 = new Intent(WebView_Download.this, DownloadsList.class);
                            intent2.putExtra("SetDownUrl", link);
                            intent2.putExtra("SetDownName", setfileName);
                            intent2.putExtra("StartNormaldownload", "");

                            startActivity(intent2);
                        }
                    });
                    alert2.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog2, int id2) {
                            // Editing reopens this dialog for the same link and extension.
                            ShowDialogEditDownload(link, extension);
                        }
                    });
                    alert2.show();

                    // FilenameFromHeader is cleared after use so the next dialog does not show a
                    // name left over from this link.
                    FilenameFromHeader=null;

                } else {


                    if(setfileName.isEmpty())
                        setfileName=DateFormat.format("kkmmss", new Date()) + "."+extension;


                    Intent intent2 = new Intent(WebView_Download.this, DownloadsList.class);
                    intent2.putExtra("SetDownUrl", link);
                    intent2.putExtra("SetDownName", setfileName);
                    intent2.putExtra("StartNormaldownload", "");


                    startActivity(intent2);

                    // A name is only appended when the link is new, so listVideoNameDownload grows
                    // only alongside new links.
                    if(listLinksDownload.size()>0) {
                        if (!checklistContents(listLinksDownload, link)){
                            getFileSize(link);
                            String currUrl = URLUtil.guessFileName(link, null, "*/*");
                            if(FilenameFromHeader!=null)
                                listVideoNameDownload.add(FilenameFromHeader);
                            else
                                listVideoNameDownload.add(currUrl);
                        }
                    }
                    else{
                        getFileSize(link);
                        String currUrl = URLUtil.guessFileName(link, null, "*/*");
                        if(FilenameFromHeader!=null)
                            listVideoNameDownload.add(FilenameFromHeader);
                        else
                            listVideoNameDownload.add(currUrl);
                    }

                    FilenameFromHeader=null;

                }
            }
        });

        AlertDialog helpDialog = alert.create();
        if (!helpDialog.isShowing()) {
            helpDialog.cancel();

        }


        helpDialog.show();
        // The message holds the link, so making it selectable lets the user copy it.
        TextView messageText = (TextView) helpDialog.getWindow().getDecorView().findViewById(android.R.id.message);
        messageText.setTextIsSelectable(true);

    }
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator keeps a sibling such as "Video Download2" from matching the
            // folder prefix; canonical paths resolve ".." and links before the comparison.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // When a path cannot be resolved the file is treated as outside, so nothing gets
            // deleted.
            return false;
        }
    }

    /**
     * Matching is exact and case-sensitive; an empty list returns false.
     */
    boolean checklistContents(ArrayList<String> l, String search) {
        boolean exists = false;
        for (String str : l) {
            if (str.equals(search)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * The type is guessed from the name's extension only; an unknown extension gives null and
     * therefore false.
     */
    boolean checkIsVideoFile(String currUrl) {
        String mimetype = URLConnection.guessContentTypeFromName(currUrl);
        if (mimetype != null && mimetype.startsWith("video")) {
            return true;
        } else {
            return false;
        }

    }
    public boolean isConnected;

    public void IsConnected() {
        isConnected = true;
    }

    public void IsDisconnected() {

        isConnected = false;

    }

}

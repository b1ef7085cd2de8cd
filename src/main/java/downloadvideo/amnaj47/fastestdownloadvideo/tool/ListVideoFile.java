/*
 * Lists the entries of the Video Download folder under the public Downloads directory as rows
 * showing a thumbnail, name, path and size. Each row opens a menu to play the file in-app, open it
 * with another app, share, rename or delete it. The path list is shared state: the adapter and
 * every click handler read it by list position, so it has to be refilled from the folder, through
 * refreshAdapter or the delete branch, after the folder changes. On Android R and above, rename
 * and delete go through the document tree in WebView_Download.User_Picked_Uri_VideoDownload; below
 * R they use java.io.File directly. getFileSizefromURl turns byte counts into the size label on
 * each row.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import downloadvideo.amnaj47.fastestdownloadvideo.R;
import downloadvideo.amnaj47.fastestdownloadvideo.WebView_Download;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ListVideoFile extends AppCompatActivity {
    /**
     * Snapshot of the folder's entries, refilled on each refresh and after a delete; listFiles
     * gives null when the folder is missing or cannot be listed.
     */
    File[] listfile;
    /**
     * Folder whose entries are listed; set once in onCreate and listed again on every refresh.
     */
    File dir;
    ListView listView;
    Videoadapter videoadapter;
    /**
     * Absolute paths in listing order. Row N of the list view and position N in every click
     * handler both mean path.get(N), so this list must be rebuilt from dir before the view redraws
     * after any change to the folder.
     */
    ArrayList<String> path = new ArrayList<>();
    StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_video_file);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The ad SDK is initialised with the application id string before the banner from the
        // layout is asked to show.
        StartAppSDK.init(this, getString(R.string.start_APPLICATION_ID), false);
        Banner banner = findViewById(R.id.startAppBanner);
        banner.showBanner();
        // Each time an ad arrives, onReceiveAd asks the banner to show again; the failure,
        // impression and click callbacks do nothing.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                banner.showBanner();
            }

            @Override
            public void onFailedToReceiveAd(View view) {

            }

            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });

        // The file manager row sends ACTION_VIEW with a fixed external storage document URI to the
        // system documents UI. If no activity can handle it, the ActivityNotFoundException is only
        // logged and the screen stays as it is.
        LinearLayout FileManager = findViewById(R.id.FileManager);
        FileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download");
                intent.setData(uri);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        videoadapter = new Videoadapter();
        // Built from the public Downloads directory plus the literal folder name Video Download;
        // refreshAdapter and the delete branch list this same File again.
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Video Download");
        // A full-page ad is loaded and scheduled only when the folder exists and holds at least
        // one entry. The no-argument Handler posts to the looper of the thread running onCreate,
        // and showAd runs after the delay that WebView_Download.MinutesToMillis(10) returns.
        if (dir.exists()) {
            listfile = dir.listFiles();
            if (listfile != null && listfile.length > 0) {
                StartAppAd ads = new StartAppAd(this);
                ads.loadAd(StartAppAd.AdMode.FULLPAGE);
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                ads.showAd();
                            }
                        },
                        WebView_Download.MinutesToMillis(10));
            }

        }
        // When the folder is missing, listfile is still null here, so the loop's
        // NullPointerException is caught and path stays empty, giving a list with no rows.
        try {
            for (int i = 0; i < listfile.length; i++) {
                path.add(listfile[i].getAbsolutePath());
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // The adapter reads path directly, so on the first draw the list shows whatever paths the
        // loop above collected.
        listView = findViewById(R.id.listVideo);
        listView.setAdapter(videoadapter);
        // A tap first checks that the file at that position still exists. If it does, a five-item
        // menu titled with the file name is shown. If not, a toast is shown and the list is
        // rebuilt so the stale row goes away.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (new File(path.get(position)).exists()) {
                        AlertDialog.Builder valer1 = new AlertDialog.Builder(ListVideoFile.this);
                        valer1.setTitle(new File(path.get(position)).getName());
                        valer1.setItems(new String[]{getString(R.string.openvideo), getString(R.string.openvideoWith) + "...", getString(R.string.ShareVideo) + "...", getString(R.string.rename), getString(R.string.DeleteVideo)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // which is the index into the items array passed to setItems, so
                                // the case numbers must keep its order: 0 play, 1 open with, 2
                                // share, 3 rename, 4 delete.
                                switch (which) {
                                    case 0:
                                        try {
                                            // Case 0 hands the absolute path to MyVideoViews under
                                            // the extra key Videopath. If the file vanished
                                            // between the tap and the choice, the list is only
                                            // refreshed.
                                            Intent intent = new Intent(ListVideoFile.this, MyVideoViews.class);
                                            File selectedFile = new File(path.get(position));
                                            if (selectedFile.exists()) {
                                                intent.putExtra("Videopath", selectedFile.getAbsolutePath());
                                                startActivity(intent);
                                            } else {
                                                refreshAdapter();
                                            }
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        try {
                                            File fileName = new File(path.get(position));
                                            if (fileName.exists()) {
                                                // The MIME type is looked up from the text after the
                                                // last dot. For clip.mp4 the lookup key is mp4. A
                                                // name with no dot gives lastIndexOf -1, so the
                                                // whole name becomes the key, and an unknown key
                                                // returns a null type.
                                                String extname = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.getName().substring(fileName.getName().lastIndexOf(".") + 1));
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(fileName));
                                                    // On Android N and above the file is exposed as a
                                                    // FileProvider content URI with the authority
                                                    // downloadvideo.amnaj47.fastestdownloadvideo.provider.
                                                    // getUriForFile throws if no provider path covers
                                                    // the file, and the outer catch only logs that.
                                                    // Below N the plain file URI is set. In both cases
                                                    // the intent goes through a chooser so the user
                                                    // picks the app.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        Uri newuri = FileProvider.getUriForFile(ListVideoFile.this, "downloadvideo.amnaj47.fastestdownloadvideo.provider", fileName);
                                                        intent.setDataAndType(newuri, extname);
                                                    } else {
                                                        intent.setDataAndType(Uri.fromFile(fileName), extname);
                                                    }
                                                    startActivity(Intent.createChooser(intent, "Open with..."));
                                                } catch (ActivityNotFoundException e) {
                                                    Toast.makeText(ListVideoFile.this, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        File fileshare = null;
                                        try {
                                            fileshare = new File(path.get(position));
                                            String ext = fileshare.getName().substring(fileshare.getName().lastIndexOf(".") + 1);
                                            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                                            Intent sharedintent = new Intent(Intent.ACTION_SEND);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                sharedintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri Share_Uri = FileProvider.getUriForFile(ListVideoFile.this, "downloadvideo.amnaj47.fastestdownloadvideo.provider", fileshare);
                                                sharedintent.setType("*/*");
                                                sharedintent.putExtra(Intent.EXTRA_STREAM, Share_Uri);
                                            } else {
                                                sharedintent.setType(type);
                                                sharedintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path.get(position)));
                                            }
                                            startActivity(Intent.createChooser(sharedintent, "Share via"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 3:
                                        try {
                                            File current_file = new File(path.get(position));
                                            // The rename target folder is rebuilt from the
                                            // external storage root plus /Download/Video Download,
                                            // not taken from dir.
                                            File saved_dir = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download");
                                            // files still being downloaded cannot be renamed
                                            if (!current_file.getName().contains(".tmp")) {
                                                if (current_file.exists()) {
                                                    // The prompt is an EditText prefilled with the full
                                                    // current name, extension included, so the user
                                                    // edits the complete file name.
                                                    AlertDialog.Builder valer = new AlertDialog.Builder(ListVideoFile.this);
                                                    final EditText newfilename = new EditText(ListVideoFile.this);
                                                    newfilename.setText(current_file.getName());
                                                    valer.setView(newfilename);
                                                    valer.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface renameDialog, int which) {
                                                            String old = new File(path.get(position)).getAbsolutePath();
                                                            final File from = new File(path.get(position));
                                                            // The target is the typed text as is: changing
                                                            // clip.mp4 to clip2.mp4 targets the folder above
                                                            // plus /clip2.mp4, and leaving out .mp4 gives a file
                                                            // with no extension.
                                                            final File to = new File(saved_dir + "/" + newfilename.getText().toString());
                                                            // An existing target only triggers a confirmation
                                                            // dialog. Choosing Replace then runs the same rename
                                                            // as the no-conflict branch below, after deleting the
                                                            // target on Android R and above.
                                                            if (to.exists()) {
                                                                AlertDialog.Builder valer = new AlertDialog.Builder(ListVideoFile.this);
                                                                valer.setTitle(getString(R.string.nameisalready));
                                                                valer.setPositiveButton(getString(R.string.Replace), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface valer, int which) {
                                                                        // From Android R the file is renamed through the
                                                                        // document tree that
                                                                        // WebView_Download.User_Picked_Uri_VideoDownload
                                                                        // points to, matched by display name, after the
                                                                        // file that holds the new name is deleted there, as
                                                                        // the provider renames onto no taken name. If that
                                                                        // tree or the named child cannot be found, nothing
                                                                        // is renamed, and no message is shown.
                                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                                            DocumentFile documentFile = DocumentFile.fromTreeUri(ListVideoFile.this, WebView_Download.User_Picked_Uri_VideoDownload);
                                                                            if (documentFile != null) {
                                                                                DocumentFile taken = documentFile.findFile(to.getName());
                                                                                // The taken file is deleted only when its name
                                                                                // differs from the source's. Confirming Replace with
                                                                                // the unchanged name therefore never deletes the
                                                                                // file being renamed.
                                                                                if (taken != null && !to.getName().equals(from.getName()))
                                                                                    taken.delete();
                                                                                if (documentFile.findFile(from.getName()) != null)
                                                                                    if (documentFile.findFile(from.getName()).exists())
                                                                                        try {
                                                                                            // findFile is called again to get the child's URI,
                                                                                            // and the typed name becomes its new display name; a
                                                                                            // FileNotFoundException from the provider is
                                                                                            // rethrown as a RuntimeException.
                                                                                            DocumentsContract.renameDocument(getContentResolver(), documentFile.findFile(from.getName()).getUri(), newfilename.getText().toString());
                                                                                        } catch (FileNotFoundException e) {
                                                                                            throw new RuntimeException(e);
                                                                                        }
                                                                            }
                                                                        } else
                                                                            from.renameTo(to);
                                                                        // The list is rebuilt from the folder after either
                                                                        // branch, so the row appears under whatever name the
                                                                        // file now has.
                                                                        refreshAdapter();
                                                                    }
                                                                });
                                                                // Cancelling the conflict dialog leaves both the
                                                                // source and the existing target untouched.
                                                                valer.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface valer, int which) {
                                                                        valer.dismiss();
                                                                    }
                                                                });
                                                                AlertDialog alertDialog = valer.create();
                                                                alertDialog.show();
                                                            } else {
                                                                // No conflict: the same rename as the Replace branch
                                                                // runs, with nothing deleted first. On R and above
                                                                // it still needs the picked tree to hold a child
                                                                // whose display name equals the current file name.
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                                    DocumentFile documentFile = DocumentFile.fromTreeUri(ListVideoFile.this, WebView_Download.User_Picked_Uri_VideoDownload);
                                                                    if (documentFile != null) {
                                                                        if (documentFile.findFile(from.getName()) != null)
                                                                            if (documentFile.findFile(from.getName()).exists())
                                                                                try {
                                                                                    DocumentsContract.renameDocument(getContentResolver(), documentFile.findFile(from.getName()).getUri(), newfilename.getText().toString());
                                                                                } catch (FileNotFoundException e) {
                                                                                    throw new RuntimeException(e);
                                                                                }
                                                                    }
                                                                } else
                                                                    from.renameTo(to);
                                                                refreshAdapter();
                                                            }
                                                        }
                                                    });
                                                    valer.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface valer, int which) {
                                                            valer.dismiss();
                                                        }
                                                    });
                                                    AlertDialog alertDialog = valer.create();
                                                    alertDialog.show();
                                                } else {
                                                    // Reached when the file disappeared after the menu
                                                    // opened but before Rename was chosen.
                                                    Toast.makeText(getApplicationContext(), "file not found", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // The .tmp check is a substring match, so a.mp4.tmp
                                                // and a.tmp.mp4 both land here.
                                                Toast.makeText(getApplicationContext(), "can't :(", Toast.LENGTH_SHORT).show();
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 4:
                                        try {
                                            // Delete asks for confirmation first. Only the
                                            // positive button removes the file, and it rebuilds
                                            // path itself before refreshing.
                                            AlertDialog.Builder valer = new AlertDialog.Builder(ListVideoFile.this);
                                            valer.setIcon(R.drawable.ic_delete);
                                            valer.setTitle(getString(R.string.DeleteVideo)+"?");
                                            valer.setPositiveButton(getString(R.string.DeleteVideo), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface valer, int which) {
                                                    File selectedFile = new File(path.get(position));
                                                    if (selectedFile.exists()) {
                                                        // On R and above the file is deleted through the
                                                        // picked document tree, matched by display name. If
                                                        // the tree or the child cannot be found, nothing is
                                                        // deleted, but path is still rebuilt below.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                                        {
                                                            DocumentFile documentFile = DocumentFile.fromTreeUri(ListVideoFile.this, WebView_Download.User_Picked_Uri_VideoDownload);
                                                            if (documentFile != null)
                                                            {
                                                                if (documentFile.findFile(selectedFile.getName()) != null)
                                                                {
                                                                    if (documentFile.findFile(selectedFile.getName()).exists())
                                                                        try {
                                                                            DocumentsContract.deleteDocument(getContentResolver(), documentFile.findFile(selectedFile.getName()).getUri());
                                                                        } catch (FileNotFoundException e) {
                                                                            throw new RuntimeException(e);
                                                                        }
                                                                }
                                                            }

                                                        } else {
                                                            selectedFile.delete();
                                                        }
                                                        // path is refilled from a fresh listing so that row
                                                        // positions again match the entries left in the
                                                        // folder.
                                                        path.clear();
                                                        listfile = dir.listFiles();
                                                        for (int i = 0; i < listfile.length; i++) {
                                                            path.add(listfile[i].getAbsolutePath());
                                                        }
                                                        refreshAdapter();
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "file not found", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            valer.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface valer, int which) {
                                                    valer.dismiss();
                                                }
                                            });
                                            AlertDialog alertDialog = valer.create();
                                            alertDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alertDialog = valer1.create();
                        alertDialog.show();
                    } else {
                        // The file at this position was removed outside the app, so the toast
                        // explains the failed tap and the refresh drops the row.
                        Toast.makeText(getApplicationContext(), getString(R.string.download_file_not_exist), Toast.LENGTH_LONG).show();
                        refreshAdapter();
                    }
                }catch (VerifyError e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter over path: getCount is path.size(). getView inflates a new row layout on every call
     * without reusing convertView and fills it from the file at that position. getItem and
     * getItemId return fixed values, and the click handler works from the position and path
     * instead.
     */
    public class Videoadapter extends BaseAdapter{

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return path.size();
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
            View view1 = LayoutInflater.from(ListVideoFile.this).inflate(R.layout.videofile, null);
            ImageView videothumb = view1.findViewById(R.id.videothumb);
            ImageView downloadsucceed = view1.findViewById(R.id.downloadsucceed);
            TextView videoname = view1.findViewById(R.id.videoname);
            TextView videosize = view1.findViewById(R.id.videosize);
            TextView videostate = view1.findViewById(R.id.videostate);
            TextView videopath = view1.findViewById(R.id.videopath);
            Bitmap thumb;
            // A micro-kind thumbnail is decoded from the file on the calling thread for every row
            // drawn. It is null when the file cannot be decoded as video, and the layout's default
            // background then stays in place.
            thumb = ThumbnailUtils.createVideoThumbnail(path.get(position), MediaStore.Images.Thumbnails.MICRO_KIND);
            boolean thumbnull = true;
            File selectedfile = new File(path.get(position));
            if(thumb != null) {
                videothumb.setBackground(null);
                videothumb.setImageBitmap(thumb);
                thumbnull = false;
            }else{
                thumbnull = true;
            }

            // Names containing .tmp are marked as unfinished, in red status text with the success
            // icon hidden. For every other name, both branches below hide the status text and the
            // success icon alike.
            if (selectedfile.getName().contains(".tmp"))
            {
                videostate.setVisibility(View.VISIBLE);
                videostate.setText(getString(R.string.downloadnotfinished));
                videostate.setTextColor(Color.RED);
                downloadsucceed.setVisibility(View.GONE);
            }else{
                if (selectedfile.getName().contains(".") && !selectedfile.getName().contains(".tmp") && thumbnull)
                {
                    videostate.setVisibility(View.GONE);
                    downloadsucceed.setVisibility(View.GONE);
                }else {
                    videostate.setVisibility(View.GONE);
                    downloadsucceed.setVisibility(View.GONE);
                }
            }
            videopath.setText(selectedfile.getAbsolutePath());
            videoname.setText(selectedfile.getName());
            videoname.setTextColor(Color.WHITE);
            // File.length gives 0 for a missing file, which getFileSizefromURl shows as 0.
            videosize.setText(getFileSizefromURl(selectedfile.length()));
            return view1;
        }
    }

    /**
     * Formats a byte count with 1024-based units. suffixIndex is the whole part of log base 1024
     * of the size. For example, 1536 bytes gives about 1.06, so index 1 and 1536/1024 = 1.5, shown
     * as 1.5 KB; 3000000 bytes gives about 2.15, so index 2 and about 2.86, shown as 2.9 MB.
     * Counts of zero or less return the bare string 0.
     */
    public static String getFileSizefromURl(long file_Sizeurl){
        String[] suffixes = {"B", "KB", "MB", "GB", "TB"};

        if (file_Sizeurl <= 0) {
            return "0";
        }

        int suffixIndex = (int)(Math.log10(file_Sizeurl) / Math.log10(1024));
        // The pattern keeps at most one decimal and groups thousands using the default locale's
        // symbols, so 1023 bytes (index 0) prints as 1,023 B.
        return new DecimalFormat("#,##0.#").format(file_Sizeurl / Math.pow(1024, suffixIndex)) + " " + suffixes[suffixIndex];
    }
    /**
     * Rebuilds path from a fresh listing of dir, then attaches the adapter again. Re-attaching
     * makes the list view ask getCount and getView from scratch, which is what shows the new
     * contents, since the notify and invalidate calls at the top run while path still holds the
     * old entries.
     */
    public void refreshAdapter() {
        videoadapter.notifyDataSetChanged();
        listView.invalidateViews();
        listView.refreshDrawableState();
        path.clear();
        // If dir has been removed, listFiles returns null, and the list is left empty.
        listfile = dir.listFiles();

        for (int i = 0; listfile != null && i < listfile.length; i++) {
            path.add(listfile[i].getAbsolutePath());
        }
        listView.setAdapter(videoadapter);
    }
}

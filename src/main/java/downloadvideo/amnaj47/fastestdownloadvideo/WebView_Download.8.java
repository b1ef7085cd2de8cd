package downloadvideo.amnaj47.fastestdownloadvideo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.database2.DatabaseSettings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class WebView_Download extends AppCompatActivity {

    public boolean CheckSCR = false;

    ArrayList<String> listVideoNameDownload = new ArrayList<>();

    ArrayList<String> badarrayList = new ArrayList<>();
    public static DatabaseSettings databaseSettings;
    public static ArrayList<DatabaseSettings.Contact> ArraycontactsSetting;

    DatabaseSettings.Contact contactsettings;

    public static ArrayList<String> listLinksDownload = new ArrayList<>();

    public class MyBrowser extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {

            if (Build.VERSION.SDK_INT >= 21) {
                final String url = request.getUrl().toString();

                if (isAd(url)) {
                    Log.d("Blocked1!", url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                } else if (isAd2(url)) {
                    Log.d("Blocked2!", url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                } else if (isAd3(url)) {
                    Log.d("Blocked3!", url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                }

                // Scan scripts line by line and block them when they contain a listed pattern
                if (url.contains(".js")) {
                    try {
                        URL uRl = new URL(url);
                        InputStream inputStream = uRl.openStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (CheckSCR && !badarrayList.isEmpty()) {
                                for(int i=0; i<badarrayList.size(); i++){
                                    if (line.contains(badarrayList.get(i))) {
                                        Log.d("blockscr! " + line, url);
                                        return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                                    }
                                }
                                if(line.contains("miner")){
                                }
                            }
                        }
                        reader.close();
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (url.contains("coinhive.min.js") ) {
                    Log.d("WebViewIntercept", "url :" + url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String title;
            ImageView lockbig = findViewById(R.id.weblogo);
            switch (error.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID: {
                    title = "The date of the certificate is invalid.";
                    break;
                }
                case SslError.SSL_EXPIRED: {
                    title = "The certificate has expired.";
                    break;
                }
                case SslError.SSL_IDMISMATCH: {
                    title = "The certificate Hostname mismatch.";
                    break;
                }
                case SslError.SSL_NOTYETVALID: {
                    title = "The certificate is not yet valid.";
                    break;
                }
                case SslError.SSL_UNTRUSTED: {
                    title = "The certificate authority is not trusted.";
                    break;
                }
                case SslError.SSL_INVALID: {
                    title = "A generic error occurred.";
                    break;
                }
                case 6: {
                    title = "Unknown error occurred.";
                    break;
                }
                default: {
                    title = "SSL Certificate error.";
                    break;
                }
            }

            String message = getString(R.string.thisSithasDangerlink) + " " + error.getUrl();
            final boolean[] Allow = {false};
            final boolean[] checked = {false};

            AlertDialog.Builder builder = new AlertDialog.Builder(WebView_Download.this);

            final CheckBox checkBox;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            builder.setIcon(R.drawable.ic_dangerous);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            ArraycontactsSetting = new ArrayList<>();
            ArraycontactsSetting.addAll( databaseSettings.getAllContacts() );

            if (ArraycontactsSetting.size() > 0){

                contactsettings = new DatabaseSettings.Contact(1, ArraycontactsSetting.get(0).getTitle(),ArraycontactsSetting.get(0).getDialog());
                // A stored "false"/"hide" setting cancels without asking
                if (contactsettings.getTitle().equals("false") && contactsettings.getDialog().equals("hide")) {
                    handler.cancel();
                } else {
                    builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Allow[0] = false;
                            handler.cancel();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.Continue), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Allow[0] = true;
                            handler.proceed();
                        }
                    });

                    if (inflater != null) {
                        View view1 = inflater.inflate(R.layout.checkbox_dontaskagain, null);
                        builder.setView(view1);
                        checkBox = view1.findViewById(R.id.skip);

                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (checkBox.isChecked()) {
                                    checked[0] = true;
                                } else {
                                    checked[0] = false;
                                }
                            }
                        });

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    if (checked[0]) {
                                        if (Allow[0]) {
                                            contactsettings = new DatabaseSettings.Contact(1,"false", "hide");
                                            databaseSettings.updateContact(contactsettings, 1);
                                            ArraycontactsSetting = new ArrayList<>();
                                            ArraycontactsSetting.addAll(databaseSettings.getAllContacts());
                                        } else {
                                            contactsettings = new DatabaseSettings.Contact(1,"false", "show");
                                            databaseSettings.updateContact(contactsettings, 1);
                                            ArraycontactsSetting = new ArrayList<>();
                                            ArraycontactsSetting.addAll(databaseSettings.getAllContacts());
                                        }
                                    } else {
                                        contactsettings = new DatabaseSettings.Contact(1,"false", "show");
                                        databaseSettings.updateContact(contactsettings, 1);
                                        ArraycontactsSetting = new ArrayList<>();
                                        ArraycontactsSetting.addAll(databaseSettings.getAllContacts());
                                    }
                                }
                            });
                        }

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d("DownloadList", "onReceivedError :" + error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.d("DownloadList", "onReceivedHttpError:" + errorResponse);
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {

            if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube")) {
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + url));
                GetURLVideo.putExtra("GetURLVideo", url);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&app=storage") && !url.contains("youtube")) {

                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + url));
                GetURLVideo.putExtra("GetURLVideo", url);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && url.contains("&app=storage") && !url.contains("youtube")) {
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + url));
                GetURLVideo.putExtra("GetURLVideo", url);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            if (url.contains("fruithosted.net") && url.contains(".mp4")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDownloadFast(url);
                        if (listLinksDownload.size() > 0) {
                            if (!checklistContents(listLinksDownload, url)) {
                                getFileSize(url);
                                final String filename = URLUtil.guessFileName(url, null, "*/*");
                                if (filename != null) {
                                    listVideoNameDownload.add(filename);
                                }
                            }
                        } else {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }

                    }
                }, 100);
            }

            if (url.contains("googleapis.com/mlk")) {
                String idvideo = url.substring(url.indexOf("googleapis.com/mlk") + 18);
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + idvideo));
                GetURLVideo.putExtra("GetURLVideo", idvideo);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            try {
                if (url.contains("drive.google.com/get_video_info")) {
                    String Googledrive = url;
                    String subgoogledrive= Googledrive.substring(Googledrive.indexOf("id=") + 3);
                    String IDGoogleDrive = subgoogledrive.replaceAll("&authuser","");
                    String Output = "https://docs.google.com/uc?id=";
                    view.loadUrl(Output+IDGoogleDrive+"&export=download");
                }
            }catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (url.contains("openload.co/stream/")) {
                String idvideo = url.substring(url.indexOf("openload.co/stream/") + 19);
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + idvideo));
                GetURLVideo.putExtra("GetURLVideo", idvideo);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".3gp") || url.toLowerCase().endsWith(".swf") || url.toLowerCase().endsWith(".avi") || url.toLowerCase().endsWith(".mpeg") || url.toLowerCase().endsWith(".mp3") || url.toLowerCase().endsWith(".3gpp")  || url.toLowerCase().endsWith(".flv") || url.toLowerCase().endsWith(".webm")) {
                getDownloadFast(url);
                if (listLinksDownload.size() > 0) {
                    if (!checklistContents(listLinksDownload, url)) {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                } else {
                    getFileSize(url);
                    final String filename = URLUtil.guessFileName(url, null, "*/*");
                    if (filename != null) {
                        listVideoNameDownload.add(filename);
                    }
                }
            } else {
                if (chechExtensionUrl(url)) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }
        }
    }

}

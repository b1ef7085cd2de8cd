package downloadvideo.amnaj47.fastestdownloadvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.startapp.sdk.adsbase.StartAppAd;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Hide_keyboard;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getFilenameFromHeader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class WebView_Download extends AppCompatActivity {

    public static final Set<String> hosts = new HashSet<>();
    private static final Locale locale = Locale.getDefault();
    public static final Set<String> hosts2 = new HashSet<>();
	SwipeRefreshLayout swipeLayout;
    ArrayList<String> listVideoNameDownload = new ArrayList<>();
    ArrayList<String> badarrayList = new ArrayList<>();
    LinearLayout POPUP_download;

    Hide_keyboard hide_keyboard;
    StartAppAd startAppAd;
    String setfileName;
    private View mCustomView;
    MyWebChromeClient mWebChromeClient;
    WebView webView;

    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    @Override
    public void onStart() {
        super.onStart();


        swipeLayout.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    public void showToast() {
        Toast toast = Toast.makeText(getApplicationContext(), R.string.toasthow, Toast.LENGTH_LONG);
        toast.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public static void copyURL(Context context, String str) {
        String url = str;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, url.trim());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);

        }
    }

    public String getFileName() {
        return String.valueOf(System.currentTimeMillis() + ".mp4");
    }

    public void ShowStartAd() {

        startAppAd.loadAd();
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void checkpermission(final Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			int permissionCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
			if (permissionCoarseLocation != PackageManager.PERMISSION_GRANTED) {

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(WebView_Download.this);
			alertBuilder.setMessage(getString(R.string.Permission_needed));
			alertBuilder.setCancelable(false);
			alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_MEDIA_VIDEO,}, 102);
				}
			});
			alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = alertBuilder.create();
			alert.show();

			}
		} else {
			int permissionStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (permissionStorage != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(WebView_Download.this);
				alertBuilder.setMessage(getString(R.string.Permission_needed));
				alertBuilder.setCancelable(false);
				alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 102);
					}
				});
				alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = alertBuilder.create();
				alert.show();

			}
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            for (int indexOfPackage = 0; indexOfPackage < permissions.length; indexOfPackage++) {
                String theP = permissions[indexOfPackage];
                if (grantResults[indexOfPackage] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showRationale = shouldShowRequestPermissionRationale(theP);
                    if (!showRationale) {
                        permission();
		} else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(theP)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
		} else if (Manifest.permission.READ_MEDIA_VIDEO.equals(theP)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 102);
		}
	}
}
}
}
    public void permission(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 1);
        }
        Toast.makeText(this, R.string.PLease_Allow_permission,Toast.LENGTH_SHORT).show();
    }

    public static String FilenameFromHeader;
    public static String loadvideohtml;
private void EvaluateScriptFile(final WebView view) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if(loadvideohtml!=null){
                        String encoded = Base64.encodeToString(loadvideohtml.getBytes(Charset.defaultCharset()), Base64.NO_WRAP);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript("javascript:(function() {" +
                                    "var parent = document.getElementsByTagName('head').item(0);" +
                                    "var script = document.createElement('script');" +
                                    "script.type = 'text/javascript';" +
                                    "script.innerHTML = window.atob('" + encoded + "');" +
                                    "parent.appendChild(script)})()", null);

                        }
                    }else{
                        InputStream is = getAssets().open("loadvideohtml.js");
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript("javascript:(function() {" +
                                    "var parent = document.getElementsByTagName('head').item(0);" +
                                    "var script = document.createElement('script');" +
                                    "script.type = 'text/javascript';" +
                                    "script.innerHTML = window.atob('" + encoded + "');" +
                                    "parent.appendChild(script)})()", null);
                        }
                    }

                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


}
    private void injectScriptFile2(final WebView view ) {
        runOnUiThread(new Runnable() {
        @Override
        public void run() {
            try {
                InputStream is  = new FileInputStream(new File(Environment.getExternalStorageDirectory()+"/code.txt"));
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("javascript:(function() {" +
                            "var parent = document.getElementsByTagName('head').item(0);" +
                            "var script = document.createElement('script');" +
                            "script.type = 'text/javascript';" +
                            "script.innerHTML = window.atob('" + encoded + "');" +
                            "parent.appendChild(script)})()", null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        });
    }

    private void injectScriptFile(final WebView view, final String scriptFile) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        try {
            InputStream is = getAssets().open(scriptFile);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            if (encoded != null) {
                view.loadUrl("javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        // the browser BASE64-decodes the string into the script
                        "script.innerHTML = window.atob('" + encoded + "');" +
                        "parent.appendChild(script)" + "})()");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
        });
}


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public void RunDectectDownloadmanager(String RequestURL) {
        if (RequestURL != null) {
            if (RequestURL.contains("googleusercontent.com")) { // GoogleUserContent
                String extension = MimeTypeMap.getFileExtensionFromUrl(RequestURL);
                if (extension != null) {

                    if (RequestURL.toLowerCase().contains(".mp4")) {
                        extension = "mp4";
                    } else if (RequestURL.toLowerCase().contains(".3gp")) {
                        extension = "3gp";
                    } else if (RequestURL.toLowerCase().contains(".swf")) {
                        extension = "swf";
                    } else if (RequestURL.toLowerCase().contains(".avi")) {
                        extension = "avi";
                    } else if (RequestURL.toLowerCase().contains(".mpeg")) {
                        extension = "mpeg";

                    } else if (RequestURL.toLowerCase().contains(".mp3")) {
                        extension = "mp3";
                    } else if (RequestURL.toLowerCase().contains(".3gpp")) {
                        extension = "3gpp";
                    } else if (RequestURL.toLowerCase().contains(".flv")) {
                        extension = "flv";
                    } else if (RequestURL.toLowerCase().contains(".webm")) {
                        extension = "webm";
                    } else {
                        extension = "mp4";

                    }
                }
                ShowDialogEditDownload(RequestURL, extension);
            } else { // general
                new getfileSize().execute(RequestURL);

                String extension = MimeTypeMap.getFileExtensionFromUrl(RequestURL);

                if (extension != null) {
                    if (RequestURL.contains(".mp4")) {
                        extension = "mp4";
                    } else if (RequestURL.contains(".3gp")) {
                        extension = "3gp";
                    } else if (RequestURL.contains(".flv")) {
                        extension = "flv";
                    } else if (RequestURL.contains(".mp3")) {
                        extension = "mp3";
                    }
                }

                POPUP_download.setVisibility(View.VISIBLE);
                Button buttonDownload = findViewById(R.id.buttonDownload);
                Button buttonShare = findViewById(R.id.buttonShare);
                ImageView buttonCancel = findViewById(R.id.buttonCancel);
                final String finalExtension = extension;

                buttonDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alert;
                        String fileName = null;
                        System.gc();
                        webView.clearView();
                        POPUP_download.setVisibility(View.GONE);
                        ProgressBar getsizevideo;
                        LinearLayout linearLayout1;
                        alert = new AlertDialog.Builder(WebView_Download.this);

                        alert.setTitle(getString(R.string.guidesetName));
                        alert.setMessage(getString(R.string.guidesetName2));

                        final EditText input = new EditText(WebView_Download.this);


                        String timeStamp = String.valueOf(DateFormat.format("dd_MM_yy_kkmmss", new java.util.Date()));

                        fileName = URLUtil.guessFileName(RequestURL,null,"*/*");

                        getsizevideo = new ProgressBar(WebView_Download.this);

                        linearLayout1 = new LinearLayout(WebView_Download.this);
                        linearLayout1.setOrientation(LinearLayout.VERTICAL);
                        linearLayout1.addView(getsizevideo);
                        linearLayout1.addView(input);
                        new getFilenameFromHeader(input,WebView_Download.this ,alert,getsizevideo,linearLayout1).execute(RequestURL);
                        alert.setView(linearLayout1);


                        if(fileName!=null){
                            input.setText(String.valueOf(fileName));
                        }


                        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                input.requestFocus();
                                hide_keyboard.hide();

                                setfileName = input.getText().toString();

                                if (new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName).exists()) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(WebView_Download.this);
                                    builder1.setTitle(getString(R.string.nameisalready));

                                    builder1.setPositiveButton(getString(R.string.Replace), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog1, int whichButton1) {

                                            new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName).delete();

                                            if (setfileName.isEmpty()) {
                                                setfileName = DateFormat.format("kkmmss", new java.util.Date()) + "." + finalExtension;
                                            }

                                            Intent intent = new Intent(WebView_Download.this, DownloadsList.class);
                                            intent.putExtra("SetDownUrl", RequestURL);
                                            intent.putExtra("SetDownName", setfileName);
                                            intent.putExtra("StartFastdownload", "");
                                            startActivity(intent);
                                            getFileSize(RequestURL);
                                            listVideoNameDownload.add(FilenameFromHeader);
                                        }
                                    });
                                    builder1.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            buttonDownload.performClick();

                                        }
                                    });
                                    builder1.show();
                                } else {

                                    if (setfileName.isEmpty()) {
                                        setfileName = DateFormat.format("kkmmss", new java.util.Date()) + "." + finalExtension;
                                    }

                                    Intent intent = new Intent(WebView_Download.this, DownloadsList.class);
                                    intent.putExtra("SetDownUrl", RequestURL);
                                    intent.putExtra("SetDownName", setfileName);
                                    intent.putExtra("StartFastdownload", "");
                                    startActivity(intent);
                                    getFileSize(RequestURL);
                                    String guessedName = URLUtil.guessFileName(RequestURL, null, "*/*");
                                    if (guessedName != null) {
                                        listVideoNameDownload.add(guessedName);
                                    }
                                }
                            }
                        });

                        alert.create().show();
                    }
                });

                buttonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, RequestURL);
                        WebView_Download.this.startActivity(Intent.createChooser(intent, getString(R.string.sharevia)));
                        POPUP_download.setVisibility(View.GONE);
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POPUP_download.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


    public boolean isAd(String url) {
        String domain;
        try {
            domain = getDomain(url);
        } catch (URISyntaxException e) {
            return false;
        }
        return hosts.contains(domain.toLowerCase(locale)) || hosts2.contains(domain.toLowerCase(locale));
    }

    public boolean isAd2(String url) {
        String domain = url.toLowerCase(locale);
        return hosts.contains(domain) || hosts2.contains(domain);
    }


    public boolean isAd3(String url) {
        String domain2;
        try {
            domain2 = getDomain2(url);
        } catch (URISyntaxException e) {
            return false;
        }
        return hosts.contains(domain2.toLowerCase(locale)) || hosts2.contains(domain2.toLowerCase(locale));
    }


    public void addBlacklist(){


        Thread thread = new Thread(new Runnable() {

            public void run() {
                try {

                    File sending = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+"/blacklist");
                    File[] ListOfBlockedhost = sending.listFiles();


                    try {
                        String line;


                        for (File blc : ListOfBlockedhost) {

                            try {

                                if (blc.exists() && blc.getName().contains("block")) {
                                    final BufferedReader br = new BufferedReader(new FileReader(blc));

                                    while ((line = br.readLine()) != null) {
                                        hosts2.add(line.toLowerCase(locale));
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    String line3;


                    final BufferedReader br2 = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/blacklist/badlist1.txt"));
                    while ((line3 = br2.readLine()) != null) {
                        badarrayList.add(line3);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        });

        // runs on the calling thread
        thread.run();

    }




}

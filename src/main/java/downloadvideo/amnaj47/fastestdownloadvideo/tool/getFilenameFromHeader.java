/*
 * Works out a download filename for the URL passed to execute, off the UI thread. It sends a HEAD
 * request carrying the WebView cookies for that URL, does not follow redirects, and parses the
 * Content-Disposition header. If the header is missing, the name comes from
 * OkHttpDownloader.detectFilename; if the header has no "filename=", it comes from
 * URLUtil.guessFileName. The result is cut to its last path segment and put in the dialog's
 * EditText. It is also published in the static WebView_Download.FilenameFromHeader, which
 * onPreExecute clears to "" so readers see an empty name while the task runs.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.NetworkOnMainThreadException;
import android.text.format.DateFormat;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import downloadvideo.amnaj47.fastestdownloadvideo.WebView_Download;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.OkHttpDownloader;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class getFilenameFromHeader extends AsyncTask<String, Integer, String> {
    EditText editText;
    AlertDialog.Builder builder;
    LinearLayout linearLayout;
    WebView_Download webView_download;
    ProgressBar progressBar;
    /**
     * Set on the background thread and read in onPostExecute; it starts as null, so a failure that
     * sets nothing yields a null name.
     */
    String FilenameFromHeader;

    public getFilenameFromHeader(EditText editTextFilename, WebView_Download webView_download,
                                 AlertDialog.Builder builder, ProgressBar progressBar, LinearLayout linearLayout) {
        this.editText = editTextFilename;
        this.webView_download = webView_download;
        this.builder = builder;
        this.progressBar = progressBar;
        this.linearLayout = linearLayout;

    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            URL URLLinkVideo = new URL(strings[0]);
            String cookies = CookieManager.getInstance().getCookie(strings[0]);
            //https
            if ("https".equals(Uri.parse(strings[0]).getScheme())) {
                HttpsURLConnection connecton = (HttpsURLConnection) URLLinkVideo.openConnection();
                SSLContext sc = Utils.createSSLContext();
                if (sc != null) {
                    connecton.setSSLSocketFactory(sc.getSocketFactory());
                }

                HttpsURLConnection con1 = (HttpsURLConnection) URLLinkVideo.openConnection();
                con1.setRequestProperty("Cookie", cookies);
                con1.setRequestMethod("HEAD");
                // Without redirects the header comes from the first response; a redirect reply
                // usually has no Content-Disposition and so ends in the detectFilename fallback.
                con1.setInstanceFollowRedirects(false);
                con1.connect();
                // getHeaderField returns null when the header is absent, and the null makes the
                // split below throw NullPointerException, which picks the detectFilename fallback.
                String response = con1.getHeaderField("Content-Disposition");

                try {
                    // For attachment; filename="a.mp4"; filename*=UTF-8''a%20b.mp4, splitting on
                    // "filename=" leaves "a.mp4"; ''a%20b.mp4 once the filename*=UTF-8 tag and the
                    // quotes are removed ("filename*=" never matches the split because of the
                    // star); a header with no "filename=" gives a one-element array and the
                    // index-out-of-bounds fallback.
                    FilenameFromHeader = response.split("filename=")[1].replace("filename*=UTF-8", "").replace("\"", "").trim();
                    //replace the generic "videoplayback" name with a timestamp
                    if (FilenameFromHeader.contains("0videoplayback")) {
                        // Replacing the whole string with itself as target swaps the entire name
                        // for a dd_MM_yy_kkmmss time stamp plus ".mp4".
                        FilenameFromHeader = FilenameFromHeader.replace(FilenameFromHeader, DateFormat.format("dd_MM_yy_kkmmss", new Date()) + ".mp4");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    FilenameFromHeader = new OkHttpDownloader(null).detectFilename(Uri.parse(URLLinkVideo.toString()), webView_download);
                    //replace the generic "videoplayback" name with a timestamp
                    if (FilenameFromHeader.contains("0videoplayback")) {
                        FilenameFromHeader = FilenameFromHeader.replace(FilenameFromHeader, DateFormat.format("dd_MM_yy_kkmmss", new Date()) + ".mp4");
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    FilenameFromHeader = URLUtil.guessFileName(strings[0], null, "*/*");
                    //replace the generic "videoplayback" name with a timestamp
                    if (FilenameFromHeader.contains("0videoplayback")) {
                        FilenameFromHeader = FilenameFromHeader.replace(FilenameFromHeader, DateFormat.format("dd_MM_yy_kkmmss", new Date()) + ".mp4");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // From the example above, the text from "; ''" onward is kept, the marker
                        // is dropped and the percent-escapes are decoded, giving "a b.mp4". When
                        // the marker is absent, indexOf gives -1 and substring throws; the outer
                        // catch swallows it, so the name from the try block is kept unchanged.
                        FilenameFromHeader = FilenameFromHeader.substring(FilenameFromHeader.indexOf("; ''"));
                        FilenameFromHeader = FilenameFromHeader.replace("; ''", "");
                        FilenameFromHeader = URLDecoder.decode(FilenameFromHeader, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }

            } else {
                //http
                HttpURLConnection con = (HttpURLConnection) URLLinkVideo.openConnection();
                // Same HEAD request, header parsing, fallbacks and "; ''" handling as the https
                // branch, on a plain HttpURLConnection.
                con.setRequestProperty("Cookie", cookies);
                con.setRequestMethod("HEAD");
                con.setInstanceFollowRedirects(false);
                con.connect();

                String response = con.getHeaderField("Content-Disposition");
                try {
                    FilenameFromHeader = response.split("filename=")[1].replace("filename*=UTF-8", "").replace("\"", "").trim();
                    //replace the generic "videoplayback" name with a timestamp
                    if (FilenameFromHeader.contains("0videoplayback")) {
                        FilenameFromHeader = FilenameFromHeader.replace(FilenameFromHeader, DateFormat.format("dd_MM_yy_kkmmss", new Date()) + ".mp4");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    FilenameFromHeader = new OkHttpDownloader(null).detectFilename(Uri.parse(URLLinkVideo.toString()), webView_download);
                    //replace the generic "videoplayback" name with a timestamp
                    if (FilenameFromHeader.contains("0videoplayback")) {
                        FilenameFromHeader = FilenameFromHeader.replace(FilenameFromHeader, DateFormat.format("dd_MM_yy_kkmmss", new Date()) + ".mp4");
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    FilenameFromHeader = URLUtil.guessFileName(strings[0], null, "*/*");
                    //replace the generic "videoplayback" name with a timestamp
                    if (FilenameFromHeader.contains("0videoplayback")) {
                        FilenameFromHeader = FilenameFromHeader.replace(FilenameFromHeader, DateFormat.format("dd_MM_yy_kkmmss", new Date()) + ".mp4");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        FilenameFromHeader = FilenameFromHeader.substring(FilenameFromHeader.indexOf("; ''"));
                        FilenameFromHeader = FilenameFromHeader.replace("; ''", "");
                        FilenameFromHeader = URLDecoder.decode(FilenameFromHeader, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a caught failure, so the result is either null or a name with no
        // directory part.
        this.FilenameFromHeader = lastPathSegment(this.FilenameFromHeader);
        return this.FilenameFromHeader;
    }

    /**
     * Keeps only the text after the last '/' or '\'. For "a/b\c.mp4" the larger index is 3, so the
     * result is "c.mp4"; with no separator both indexes are -1 and the whole name is kept. "." and
     * ".." become "", and null passes through as null.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String result = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (result.equals(".") || result.equals("..")) {
            return "";
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        WebView_Download.FilenameFromHeader = "";
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        // With no EditText there is no dialog to update, and only the static field is set;
        // otherwise the spinner is taken out of the layout and the layout is set on the builder
        // again.
        if (this.editText != null) {
            this.editText.setText(FilenameFromHeader);
            linearLayout.removeView(progressBar);
            builder.setView(linearLayout);
        }

        // The field is used instead of the parameter s; both hold the same value returned by
        // doInBackground.
        WebView_Download.FilenameFromHeader = FilenameFromHeader;
    }

}

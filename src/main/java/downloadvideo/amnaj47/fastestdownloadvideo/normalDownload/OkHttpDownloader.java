/*
 * Downloads a URL into a file in one of two ways. The single-stream path writes the response body
 * from offset 0. The fast path first asks with HEAD for the length and range support, then runs
 * one Range request per part on a pool of PARTS threads, each writing its own slice through
 * copy(). Every path reports progress through the one shared AtomicLong, so done is the sum over
 * all parts.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.normalDownload;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a URL into a file with OkHttp. The fast mode fetches several byte ranges at once when
 * the server gives a Content-Length and accepts ranges; otherwise the file comes in one stream.
 */
public class OkHttpDownloader {
    /**
     * Told the bytes written so far and the total (-1 when the server gives none).
     */
    public interface Progress {
        void onProgress(long done, long total);
    }

    /**
     * Number of ranges and of pool threads in fast mode.
     */
    static final int PARTS = 3;
    OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        // With a null argument each downloader gets its own new OkHttpClient.
        this.client = client != null ? client : new OkHttpClient();
    }

    /**
     * The file name of a URI when the server sends no Content-Disposition: the decoded last path
     * segment, or a content: URI's display name.
     */
    public String detectFilename(Uri uri, Context context) {
        // content: URIs have no useful path segment, so the name comes from the provider's
        // display-name column.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        // Android's getLastPathSegment returns the decoded segment, or null when the path is
        // empty.
        return uri.getLastPathSegment();
    }

    public void download(String url, File file, boolean fast, Progress progress) throws IOException {
        // RandomAccessFile "rw" does not truncate, so without this a longer old file would keep
        // its trailing bytes after the new data.
        file.delete();
        AtomicLong done = new AtomicLong();
        long total = -1;
        boolean ranges = false;
        if (fast) {
            try (Response head = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
                String length = head.header("Content-Length");
                // Length counts only when the HEAD succeeds; a missing header or failed HEAD gives
                // -1, which sends the download to the single stream.
                total = head.isSuccessful() && length != null ? Long.parseLong(length) : -1;
                // Only the exact value "bytes" enables ranges; anything else, or no header, uses
                // one stream.
                ranges = "bytes".equals(head.header("Accept-Ranges"));
            }
        }
        if (total <= 0 || !ranges) {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // The body's contentLength is -1 when the server sends no length, and that -1 is
                // what the progress callback receives as total.
                copy(response, file, 0, done, response.body().contentLength(), progress);
            }
            return;
        }
        ExecutorService pool = Executors.newFixedThreadPool(PARTS);
        List<Future<Void>> parts = new ArrayList<>();
        // Ceiling division, so the parts cover every byte. Example: total 10 gives partSize 4 and
        // ranges 0-3, 4-7, 8-9.
        long partSize = (total + PARTS - 1) / PARTS;
        for (long start = 0; start < total; start += partSize) {
            // to is inclusive, as HTTP Range requires, and the last part is cut at total - 1.
            final long from = start, to = Math.min(total, start + partSize) - 1, size = total;
            parts.add(pool.submit(() -> {
                Request request = new Request.Builder().url(url).header("Range", "bytes=" + from + "-" + to).build();
                try (Response response = client.newCall(request).execute()) {
                    // A 200 would carry the whole file and be written at offset from, so anything
                    // other than 206 fails the part.
                    if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("range " + from + "-" + to + " not served: HTTP " + response.code());
                    }
                    copy(response, file, from, done, size, progress);
                }
                return null;
            }));
        }
        try {
            // Waits for the parts in order; the first failure seen ends the wait and is rethrown.
            for (Future<Void> part : parts) {
                part.get();
            }
        } catch (ExecutionException e) {
            // Unwraps the task's exception so callers see the IOException itself, and wraps any
            // other cause.
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            // Runs on success and failure alike; on failure it interrupts the parts still running.
            pool.shutdownNow();
        }
    }

    /**
     * Each call opens its own RandomAccessFile on the same path and seeks to its offset. In fast
     * mode the parts write disjoint ranges, so their writes do not overlap.
     */
    private static void copy(Response response, File file, long from, AtomicLong done, long total, Progress progress) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(from);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                // In fast mode this runs concurrently on the pool threads, so a Progress
                // implementation must cope with calls from several threads.
                progress.onProgress(done.addAndGet(n), total);
            }
        }
    }
}

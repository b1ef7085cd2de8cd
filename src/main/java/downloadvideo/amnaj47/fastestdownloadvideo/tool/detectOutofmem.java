/*
 * Once setup() is called, it becomes the process-wide default uncaught exception handler while
 * keeping the previous default. When an uncaught Throwable is an OutOfMemoryError, or is directly
 * caused by one, and external storage is mounted, the heap is dumped to dump.hprof in a fixed
 * folder. Every exception is then passed on to the previous handler, if there was one.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * This uncaught exception handler catches {@link java.lang.OutOfMemoryError}
 * and dumps the heap to a file.
 */
public class detectOutofmem implements Thread.UncaughtExceptionHandler {

    /**
     * A single shared instance, created when the class loads.
     */
    private static final detectOutofmem instance = new detectOutofmem();
    /**
     * The default handler found at setup. It is null when none was set, and then nothing runs
     * after logging and dumping.
     */
    private Thread.UncaughtExceptionHandler oldHandler;
    private static final String TAG = "OutOfMemoryDumper";

    /**
     * Installs this dumper as the default uncaught exception handler
     */
    public void setup() {
        //Already installed as the default handler
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof detectOutofmem)
            return;

        // The guard above keeps oldHandler from ever being this object, which would make
        // uncaughtException call itself without end.
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e(TAG, "Uncaught exception: " + exception);
        Log.e(TAG, "Caused by: " + exception.getCause());
        // Only the exact class and one level of cause are checked. A RuntimeException wrapping an
        // OutOfMemoryError matches; one wrapped twice does not.
        if(exception.getClass().equals(OutOfMemoryError.class)
                || (exception.getCause() != null && exception.getCause().getClass().equals(OutOfMemoryError.class))) {
            exception.printStackTrace();

            if(isExternalStorageWritable()) {
                try {
                    File outputDir = new File(Environment.getExternalStorageDirectory()+"/android/data/downloadvideo.amnaj47.fastestdownloadvideo");
                    if(!outputDir.exists())
                        outputDir.mkdir();

                    String fileLocation = outputDir.getAbsolutePath() + "/dump.hprof";
                    Log.i(TAG, "Dumping hprof data to: " + fileLocation);
                    Debug.dumpHprofData(fileLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Forwarding keeps whatever crash handling was in place before setup.
        if (oldHandler != null) {
            Log.v(TAG, "(Invoking the original uncaught exception handler)");
            oldHandler.uncaughtException(thread, exception);
        }
    }

    private boolean isExternalStorageWritable() {
        // Checks if external storage is available for read and write
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts as writable; any other state, such as read-only, skips the
        // dump.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }

        Log.w(TAG, "The external storage isn't available. hprof data won't be dumped! (state=" + state + ")");
        return false;
    }
}

// Stand-in for Android's external-storage documents provider (authority
// com.android.externalstorage.documents), which Robolectric does not have: document ids
// "primary:<path>" name the files under the external storage directory, with what the app's
// DocumentFile and DocumentsContract calls use (document and children queries, create, rename,
// delete). It is a plain provider because Robolectric's resolver queries in a form that
// DocumentsProvider refuses. The start and the tests register it for Robolectric runs; the app's
// manifest does not.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.IOException;

public class ExternalStorageProvider extends ContentProvider {
    static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    @Override
    public boolean onCreate() {
        return true;
    }

    static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
    }

    static String documentId(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return "primary:" + file.getAbsolutePath().substring(Math.min(root.length() + 1, file.getAbsolutePath().length()));
    }

    static void addRow(MatrixCursor cursor, File file) {
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId(file))
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME
                        | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE))
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    /** A document URI gives that document; a children URI (".../children") gives its children. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        File file = file(DocumentsContract.getDocumentId(uri));
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                addRow(cursor, children[i]);
            }
        } else if (file.exists()) {
            addRow(cursor, file);
        }
        return cursor;
    }

    /** The DocumentsContract calls: create, rename and delete a document. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        File file = file(DocumentsContract.getDocumentId(uri));
        File result = null;
        try {
            if (method.equals("android:createDocument")) {
                result = new File(file, extras.getString(Document.COLUMN_DISPLAY_NAME));
                boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? result.mkdir() : result.createNewFile();
                if (!made) {
                    throw new IllegalStateException("cannot create " + result);
                }
            } else if (method.equals("android:renameDocument")) {
                result = new File(file.getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
                if (result.exists() || !file.renameTo(result)) {
                    throw new IllegalStateException("cannot rename " + file);
                }
            } else if (method.equals("android:deleteDocument") && !file.delete()) {
                throw new IllegalStateException("cannot delete " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bundle out = new Bundle();
        if (result != null) {
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.isTreeUri(uri)
                    ? DocumentsContract.buildDocumentUriUsingTree(uri, documentId(result))
                    : DocumentsContract.buildDocumentUri(uri.getAuthority(), documentId(result)));
        }
        return out;
    }

    /**
     * getType gives null for every URI in this stub, unlike Android's DocumentsProvider, which
     * returns the document's MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * insert, delete and update answer null or 0 in this stub, unlike Android's DocumentsProvider,
     * whose versions of these throw UnsupportedOperationException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

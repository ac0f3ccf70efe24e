// Stand-in for the device's media store: a ContentProvider for the authority "media" that answers
// Images and Audio queries from the files under external storage. A file's bucket is its parent
// folder; folders that hold a .nomedia file are skipped, as the media scanner skips them.
// Selection and sort order are not applied: rows come in path order.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png"};
    private static final String[] AUDIO = {".mp3", ".wav", ".m4a", ".ogg"};
    private static final String[] DEFAULT_COLUMNS = {"_id", "_data", "_display_name", "title", "bucket_id", "bucket_display_name"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> files = new ArrayList<File>();
        // Any URI whose path has no "audio" segment, video URIs included, gets image files here,
        // unlike the real media store, which answers each table with its own rows.
        scan(Environment.getExternalStorageDirectory(), uri.getPathSegments().contains("audio") ? AUDIO : IMAGES, files);
        Collections.sort(files);
        String[] columns = projection != null ? projection : DEFAULT_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = value(columns[c], file, i + 1);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, File file, long id) {
        String name = file.getName();
        switch (column) {
            case "_id":
                // The id is the file's place in path order, so it shifts as files come and go,
                // unlike the media store's ids, which stay with their row.
                return id;
            case "_data":
                return file.getPath();
            case "_display_name":
                return name;
            case "title":
                return name.substring(0, name.lastIndexOf('.'));
            case "bucket_id":
                return String.valueOf(file.getParent().toLowerCase().hashCode());
            case "bucket_display_name":
                return file.getParentFile().getName();
            default:
                return null;
        }
    }

    private static void scan(File folder, String[] extensions, List<File> out) {
        File[] children = folder.listFiles();
        if (children == null || new File(folder, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scan(child, extensions, out);
            }
            for (String extension : extensions) {
                if (child.isFile() && child.getName().toLowerCase().endsWith(extension)) {
                    out.add(child);
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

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

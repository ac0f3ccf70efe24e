/*
 * Stores draft images in a SQLite table named drafts in drafts.db, one row per DraftImage, with
 * booleans kept as 0 and 1 integers. onCreate makes the table the first time the database is
 * opened, and createDatabase only forces that open while turning an SQLException into an
 * IOException. insertImage and getImages map fields to columns by name in both directions, and
 * getImages returns the rows sorted by draftid.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The draft images, one row each.
 */
public class DraftDatabase extends SQLiteOpenHelper {

    public DraftDatabase(Context context) {
        super(context, "drafts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // draftid is the primary key, so inserting a second DraftImage with the same draftId fails
        // for that row. insert reports this by returning -1 rather than throwing.
        db.execSQL("CREATE TABLE drafts (draftid INTEGER PRIMARY KEY, imageid INTEGER, imagepath TEXT,"
                + " position INTEGER, isfileimage INTEGER, selectedorder INTEGER, issaved INTEGER)");
    }

    /**
     * The schema is at version 1, so no upgrade step runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database, creating the drafts table on first use.
     */
    public void createDatabase() throws IOException {
        try {
            // Opening a writable database is what makes the helper run onCreate for a new file.
            getWritableDatabase();
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    public void insertImage(DraftImage draft) {
        ContentValues values = new ContentValues();
        // The draftid value comes from the caller; the database does not generate one.
        values.put("draftid", draft.draftId);
        values.put("imageid", draft.imageId);
        values.put("imagepath", draft.imagePath);
        values.put("position", draft.position);
        values.put("isfileimage", draft.isFileImage ? 1 : 0);
        values.put("selectedorder", draft.selectedOrder);
        values.put("issaved", draft.isSaved ? 1 : 0);
        getWritableDatabase().insert("drafts", null, values);
    }

    /**
     * Every stored draft, in the order the drafts were made.
     */
    public ArrayList<DraftImage> getImages() {
        ArrayList<DraftImage> drafts = new ArrayList<DraftImage>();
        // Columns are looked up by name, so the table's column order does not matter. An empty
        // table yields an empty list.
        Cursor c = getReadableDatabase().query("drafts", null, null, null, null, null, "draftid");
        while (c.moveToNext()) {
            DraftImage draft = new DraftImage();
            draft.draftId = c.getInt(c.getColumnIndexOrThrow("draftid"));
            draft.imageId = c.getLong(c.getColumnIndexOrThrow("imageid"));
            draft.imagePath = c.getString(c.getColumnIndexOrThrow("imagepath"));
            draft.position = c.getInt(c.getColumnIndexOrThrow("position"));
            // Any stored value other than 1 reads as false.
            draft.isFileImage = c.getInt(c.getColumnIndexOrThrow("isfileimage")) == 1;
            draft.selectedOrder = c.getInt(c.getColumnIndexOrThrow("selectedorder"));
            draft.isSaved = c.getInt(c.getColumnIndexOrThrow("issaved")) == 1;
            drafts.add(draft);
        }
        c.close();
        return drafts;
    }
}

/*
 * Queries the device's audio tracks sorted by title and hands the open cursor to AudioListAdapter,
 * which builds the rows from it. The cursor must stay open for as long as the adapter reads from
 * it, so this activity keeps it in a field and closes it only in onDestroy.
 */
package evvetix.ramdaneidmoviemaker.tovideo.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import evvetix.ramdaneidmoviemaker.R;

import unnamed.AudioListAdapter;
import unnamed.BaseActivity;

/**
 * Lists the device's audio tracks; a tap returns audiopath and audioname to the caller.
 */
public class AudioSelectActivity extends BaseActivity {
    /**
     * Owned by this activity. It can be null if the query fails, which is why onDestroy checks it
     * before closing.
     */
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftapps_list);
        initTitleBar("Select Music");
        // AudioListAdapter reads the name from column 2, so TITLE stays third.
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Media.TITLE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AudioListAdapter(this, cursor));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here, and not earlier, keeps the cursor valid for every bind the list makes
        // while the screen exists.
        if (cursor != null) {
            cursor.close();
        }
    }
}

/*
 * Builds the theme list from the PNG files in the Themes folder under the app's folder on external
 * storage. Each file is decoded into a bitmap up front. The bitmaps and their paths are passed to
 * BitmapAdapter as two parallel lists, matched by index.
 */
package evvetix.ramdaneidmoviemaker.tovideo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import evvetix.ramdaneidmoviemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BaseActivity;
import unnamed.BitmapAdapter;

/**
 * Shows the theme images in the app folder's Themes; a tap picks the theme and opens the albums.
 */
public class GiftThemeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftapps_list);
        initTitleBar("Themes");
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles returns null when the folder is missing or unreadable; both lists then stay
        // empty and the list shows nothing.
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_folder_name) + "/Themes").listFiles();
        if (files != null) {
            // Files are sorted by path name, so themes appear in name order and each one keeps the
            // same position between opens.
            Arrays.sort(files);
            for (File f : files) {
                // Only names ending exactly in lowercase ".png" are kept. Each path and its bitmap
                // are added together, so index i refers to the same file in both lists.
                if (f.getName().endsWith(".png")) {
                    paths.add(f.getPath());
                    // decodeFile returns null for a file it cannot decode; the null is still
                    // added, which keeps the two lists aligned.
                    bitmaps.add(BitmapFactory.decodeFile(f.getPath()));
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BitmapAdapter(this, bitmaps, paths));
    }
}

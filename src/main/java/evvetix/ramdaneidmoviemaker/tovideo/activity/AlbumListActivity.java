/*
 * Shows the device's photo albums in a list that opens with a circular reveal, and hands a tapped
 * album's position to DisplayAlbumActivity. On the first open it queries MediaStore for images and
 * groups them by bucket into AppState.albums. That list outlives this screen, so a later open
 * reuses the same AlbumInfo objects together with their selections. onAlbumSelected records the
 * tapped position before starting the child screen for a result, and onActivityResult reads that
 * position back to refresh the row's count. The instaidx extra passes through unchanged from the
 * caller to the child screen.
 */
package evvetix.ramdaneidmoviemaker.tovideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import evvetix.ramdaneidmoviemaker.R;

import java.io.File;
import java.util.HashMap;

import unnamed.AlbumInfo;
import unnamed.AlbumListAdapter;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.ImageInfo;

/**
 * Lists the device's photo albums; a tap opens the album's photos in DisplayAlbumActivity.
 */
public class AlbumListActivity extends BaseActivity {
    /**
     * Intent extra key under which start stores the x,y pair that reveal reads back in onCreate.
     */
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";

    RecyclerView recyclerView;
    AlbumListAdapter adapter;
    ImageLoader imageLoader;
    /**
     * instaIndex is only forwarded to the child screen. selectedAlbum carries the last tapped
     * position from onAlbumSelected to onActivityResult.
     */
    int instaIndex, selectedAlbum;

    /**
     * Opens the album list, revealed from startingLocation (x and y on the screen).
     */
    public static void start(int[] startingLocation, Activity startingActivity, int instaIndex) {
        // startingLocation is stored as given; when it is null, reveal skips the animation and the
        // list simply appears.
        Intent intent = new Intent(startingActivity, AlbumListActivity.class);
        intent.putExtra(ARG_REVEAL_START_LOCATION, startingLocation);
        intent.putExtra("instaidx", instaIndex);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftapps_list);
        initTitleBar("Albums");
        // A caller that sends no instaidx extra gets 0, which is then forwarded to every album
        // screen.
        instaIndex = getIntent().getIntExtra("instaidx", 0);
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is initialised only if no earlier screen
        // has already done so.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // Albums stay loaded, with their selections, until the home screen clears them.
        if (AppState.albums.isEmpty()) {
            loadAlbums();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlbumListAdapter(this, imageLoader, AppState.albums);
        recyclerView.setAdapter(adapter);
        // The reveal is set up last, after the content and adapter exist, so the first drawn frame
        // is the one that is animated.
        reveal(getIntent().getIntArrayExtra(ARG_REVEAL_START_LOCATION));
    }

    // Groups the device's images by bucket, one AlbumInfo each, none of them selected
    private void loadAlbums() {
        // Freshly loaded albums carry no selections, so the shared count restarts at 0 to stay
        // consistent with them.
        AppState.selectedCount = 0;
        // The projection order matters because the loop reads columns by index: 0 is the id, 1 the
        // file path, 2 the bucket id and 3 the bucket name.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        // A null cursor leaves AppState.albums empty, so the list shows nothing and the next open
        // of this screen queries again.
        if (c == null) {
            return;
        }
        HashMap<String, AlbumInfo> buckets = new HashMap<String, AlbumInfo>();
        while (c.moveToNext()) {
            ImageInfo image = new ImageInfo();
            image.imageId = c.getLong(0);
            image.imagePath = c.getString(1);
            image.imageUri = Uri.fromFile(new File(image.imagePath));
            // Example: images in the order A1, B1, A2 give two albums, A holding two images and B
            // holding one. Each album's thumbnail is its first image, and albums are listed in the
            // order their first image appears in the cursor.
            AlbumInfo album = buckets.get(c.getString(2));
            if (album == null) {
                album = new AlbumInfo();
                album.bucketId = c.getString(2);
                album.name = c.getString(3);
                album.thumbnailUri = image.imageUri;
                buckets.put(album.bucketId, album);
                AppState.albums.add(album);
            }
            album.images.add(image);
        }
        c.close();
    }

    private void reveal(final int[] location) {
        // The circular reveal needs API level 21, so older devices and callers without a location
        // skip it.
        if (location == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        final View root = findViewById(R.id.llParentView);
        // Width and height are 0 until layout, so the reveal waits for the first pre-draw. The
        // listener removes itself so the animation runs only once.
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                // The end radius is the view's diagonal, which covers the whole view from any
                // start point inside it. For a 1080×1920 view that is about 2203 px.
                ViewAnimationUtils.createCircularReveal(root, location[0], location[1], 0,
                        (float) Math.hypot(root.getWidth(), root.getHeight())).start();
                return true;
            }
        });
    }

    public void onAlbumSelected(int position) {
        selectedAlbum = position;
        Intent intent = new Intent(this, DisplayAlbumActivity.class);
        // The extra named bucketid carries the list position, not the bucket id string; the child
        // screen indexes AppState.albums with it.
        intent.putExtra("bucketid", position);
        intent.putExtra("instaidx", instaIndex);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in onAlbumSelected. A cancelled result leaves the
        // row as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            adapter.setAlbumCount(selectedAlbum, AppState.albums.get(selectedAlbum).selectedCount);
        }
    }
}

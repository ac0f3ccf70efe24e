/*
 * Shows the images of one album in a ViewPager, picked by the "bucketid" extra as an index into
 * AppState.albums, while the user's selections live in the shared AppState lists as selectedOrder
 * values. Back stores the album's selected count, clears the ImageLoader caches and returns
 * RESULT_OK. Next shows a progress dialog and runs ScanImagesTask, which copies every selected
 * image from all four AppState sources into DraftDatabase and AppState.draftImages. If the draft
 * list is not empty it clears the source lists and runs SortAlbumTask, which orders the drafts and
 * opens SelectImageActivity. Otherwise it shows a toast and lets Next run again.
 */
package evvetix.ramdaneidmoviemaker.tovideo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.utils.PreferenceManager;
import evvetix.ramdaneidmoviemaker.tovideo.view.CustomTextView;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AlbumPagerAdapter;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.DraftDatabase;
import unnamed.DraftImage;

public class DisplayAlbumActivity extends BaseActivity {


    /**
     * Static so updateTitle can be called without an instance; it holds the title of the last
     * instance to run initViews, and updateTitle fails until then and after that instance is
     * destroyed.
     */
    static CustomTextView toolbarTitle;
    ImageButton backButton, nextButton;
    /**
     * bucketId indexes AppState.albums, sortMode is handed to the pager adapter, and instaIndex is
     * read from the "instaidx" extra and passed on unchanged to SelectImageActivity.
     */
    int bucketId, sortMode = 1,instaIndex=0;
    ImageLoader imageLoader;
    Context context;
    LinearLayout parentView;
    /**
     * Lets Next start the scan only once; a scan that finds no selection sets it back to true.
     */
    Boolean readyToStart = true;
    private AdView adView;
    ViewPager viewPager;
    AlbumPagerAdapter pagerAdapter;

    /**
     * Reads the global AppState.selectedCount, so a count of 3 shows "Photos (3)"; it must run
     * after initViews has assigned toolbarTitle.
     */
    public static void updateTitle() {
        toolbarTitle.setText("Photos (" + AppState.selectedCount + ")");
    }

    private void initViews() {
        toolbarTitle = (CustomTextView) findViewById(R.id.toolbar_title);
        updateTitle();

        backButton = (ImageButton) findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(backClickListener);

        nextButton = (ImageButton) findViewById(R.id.ivBtnNext);
        nextButton.setOnClickListener(nextClickListener);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter receives imageLoader, so initImageLoader must run before this method, as
        // onCreate does.
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager(), sortMode, this, imageLoader, bucketId);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            saveSelectionAndFinish();
        }
    };

    /**
     * Shared by the back button and the system back key, so both leave the screen the same way.
     */
    private void saveSelectionAndFinish() {
        // A selection state of 0 is raised to 1 here and is never lowered by this class.
        if (PreferenceManager.getSelectionState() == 0) {
            PreferenceManager.setSelectionState(1);
        }

        int selected = 0;
        // A selectedOrder of 0 or more means selected and -1 means not selected, so orders 0, -1
        // and 2 give a count of 2.
        for (int x = 0, y = AppState.albums.get(bucketId).images.size(); x < y; x++) {
            if (AppState.albums.get(bucketId).images.get(x).selectedOrder >= 0) {
                selected++;
            }
        }
        AppState.albums.get(bucketId).selectedCount = selected;


        // The ImageLoader is a singleton, so this clears the memory and disk caches shared with
        // the other screens that use it.
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }

        // RESULT_OK tells the starting screen to re-read the album's selectedCount written above.
        setResult(RESULT_OK);
        finish();
    }


    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (readyToStart) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Preparing...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // readyToStart is set after execute, but onPostExecute runs on this same UI
                // thread, so it cannot reset the flag before this line clears it.
                new ScanImagesTask().execute();
                readyToStart = false;
            }
        }
    };


    /**
     * Shared by both tasks: SortAlbumTask dismisses it on success, and ScanImagesTask dismisses it
     * when there are no drafts. onDestroy dismisses it if the screen goes first.
     */
    ProgressDialog progressDialog = null;

    // creating database and inserting selected images into it
    class ScanImagesTask extends AsyncTask<Void, Void, String> {

        /**
         * Opened in onPreExecute on the UI thread and closed in onPostExecute on either branch.
         */
        DraftDatabase database = null;

        @Override
        protected void onPreExecute() {
            // creating database
            try {
                database = new DraftDatabase(context);
                database.createDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Walks albums, folders, customImages and savedImages in that order, appending each
            // selected image to draftImages. Each draft takes the next value of a persistent
            // counter, so with the counter at 10 and three selections the ids are 10, 11 and 12,
            // and the counter ends at 13.
            try {
                int size = AppState.albums.size();
                for (int x = 0; x < size; x++) {
                    int size2 = AppState.albums.get(x).images.size();
                    for (int y = 0; y < size2; y++) {
                        int pos = AppState.albums.get(x).images.get(y).selectedOrder;
                        if (pos >= 0) {
                            DraftImage draft = new DraftImage();
                            int id = PreferenceManager.getDraftCounter();
                            PreferenceManager.setDraftCounter(id + 1);
                            draft.draftId = id;
                            // Only album images keep a real imageId; the other three sources store
                            // -1.
                            draft.imageId = AppState.albums.get(x).images.get(y).imageId;
                            draft.imagePath = AppState.albums.get(x).images.get(y).imageUri.toString();
                            draft.position = -1;
                            // Album images are marked as not file images, while folder and custom
                            // images below are marked as files.
                            draft.isFileImage = false;
                            draft.selectedOrder = pos;
                            draft.isSaved = false;
                            database.insertImage(draft);
                            AppState.draftImages.add(draft);
                        }
                    }
                }

                int size3 = AppState.folders.size();
                for (int x = 0; x < size3; x++) {
                    int size4 = AppState.folders.get(x).images.size();
                    for (int y = 0; y < size4; y++) {
                        int pos = AppState.folders.get(x).images.get(y).selectedOrder;
                        if (pos >= 0) {
                            DraftImage draft = new DraftImage();
                            int id = PreferenceManager.getDraftCounter();
                            PreferenceManager.setDraftCounter(id + 1);
                            draft.draftId = id;
                            draft.imageId = -1;
                            draft.imagePath = AppState.folders.get(x).images.get(y).imageUri.toString();
                            draft.position = -1;
                            draft.isFileImage = true;
                            draft.selectedOrder = pos;
                            draft.isSaved = false;
                            database.insertImage(draft);
                            AppState.draftImages.add(draft);

                            // Folder selections are reset once they are copied, and the folder's
                            // count is zeroed, so a later scan does not add them twice.
                            AppState.folders.get(x).images.get(y).selectedOrder = -1;
                            AppState.folders.get(x).selectedCount = 0;
                        }
                    }
                }

                int size5 = AppState.customImages.size();
                for (int x = 0; x < size5; x++) {
                    int pos = AppState.customImages.get(x).selectedOrder;
                    if (pos >= 0) {
                        DraftImage custom = new DraftImage();
                        int id = PreferenceManager.getDraftCounter();
                        PreferenceManager.setDraftCounter(id + 1);
                        custom.draftId = id;
                        custom.imageId = -1;
                        custom.imagePath = AppState.customImages.get(x).imagePath;
                        custom.position = -1;
                        custom.isFileImage = true;
                        custom.selectedOrder = pos;
                        custom.isSaved = false;
                        // Custom selections are also reset. Album and saved selections are not
                        // reset here; instead their lists are emptied in onPostExecute.
                        AppState.customImages.get(x).selectedOrder = -1;
                        database.insertImage(custom);
                        AppState.draftImages.add(custom);
                    }
                }

                int size6 = AppState.savedImages.size();
                for (int x = 0; x < size6; x++) {
                    int pos = AppState.savedImages.get(x).selectedOrder;
                    if (pos >= 0) {
                        DraftImage custom = new DraftImage();
                        int id = PreferenceManager.getDraftCounter();
                        PreferenceManager.setDraftCounter(id + 1);
                        custom.draftId = id;
                        custom.imageId = -1;
                        custom.imagePath = AppState.savedImages.get(x).imagePath;
                        custom.position = -1;
                        custom.isFileImage = false;
                        custom.selectedOrder = pos;
                        // isSaved is true only for drafts made from savedImages.
                        custom.isSaved = true;
                        database.insertImage(custom);
                        AppState.draftImages.add(custom);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // selections that no longer match the lists are skipped
            }
            // The result is ignored; onPostExecute decides what happens from the size of
            // draftImages.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Counts the whole draftImages list, including drafts already present before this
            // scan, not only the ones added by this run.
            if (AppState.draftImages.size() > 0) {
                // clearing the albums array
                if (AppState.albums.size() > 0) {
                    // Emptying albums makes the next onResume of a screen on this album go to
                    // AlbumListActivity.
                    AppState.albums.clear();
                }
                if (AppState.savedImages.size() > 0) {
                    AppState.savedImages.clear();
                }
                if (AppState.pendingAlbums.size() > 0) {
                    AppState.pendingAlbums.clear();
                }
                if (AppState.pendingImages.size() > 0) {
                    AppState.pendingImages.clear();
                }
                if (database != null) {
                    database.close();
                }

                // The database is closed before sorting, because SortAlbumTask only works on the
                // in-memory list.
                new SortAlbumTask().execute();

            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Select At Least One Image", Toast.LENGTH_SHORT).show();
                if (database != null) {
                    database.close();
                }
                // Re-enables the Next button so the user can select images and try again.
                readyToStart = true;
            }
        }
    }

    class SortAlbumTask extends AsyncTask<Void, Void, String> {

        // sorting the draft images
        @Override
        protected String doInBackground(Void... params) {

            // Sorts in ascending getSortIndex order, so indexes 5, 2 and 9 end up as 2, 5 and 9.
            // Collections.sort is stable, so equal indexes keep the scan order.
            Collections.sort(AppState.draftImages, new Comparator() {
                public int compareByIndex(DraftImage data1, DraftImage data2) {
                    return Integer.valueOf(data1.getSortIndex()).compareTo(Integer.valueOf(data2.getSortIndex()));
                }

                @Override
                public int compare(Object object1, Object object2) {
                    return compareByIndex((DraftImage) object1, (DraftImage) object2);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent i = new Intent(DisplayAlbumActivity.this, SelectImageActivity.class);
            i.putExtra("instaidx", instaIndex);
            // CLEAR_TOP removes the activities above an existing SelectImageActivity instead of
            // stacking a new one on top.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }


    private void slideInParentView() {
        // Places the content one screen width to the left, then slides it back to 0 over 300 ms
        // after a 300 ms delay. The animator starts by itself once the frame is drawn.
        parentView.setTranslationX(-AppState.getScreenWidth());
        parentView.animate().translationX(0).setDuration(300).setStartDelay(300);
    }

    /**
     * Configures the shared ImageLoader instance. RGB_565 stores 2 bytes per pixel instead of 4
     * and drops alpha, and the weak cache lets bitmaps be reclaimed.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(400))
                        .build())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    @Override
    public void onBackPressed() {
        saveSelectionAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this screen is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_display_album);
        adView = (AdView) findViewById(R.id.adView);
// Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();
        adView.loadAd(adRequest);
        context = DisplayAlbumActivity.this;
        Intent intent = getIntent();
        // A missing "bucketid" extra falls back to album 0.
        bucketId = intent.getIntExtra("bucketid", 0);
        instaIndex= intent.getIntExtra("instaidx", 0);
        parentView = (LinearLayout) findViewById(R.id.llParentView);

        // The layout is set up first, and the loader is created before the pager because the pager
        // adapter takes it.
        slideInParentView();
        initViews();
        initImageLoader();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clears the static title only when it still points to this instance's view, so a newer
        // instance that already replaced it keeps working.
        if (toolbarTitle == findViewById(R.id.toolbar_title)) {
            toolbarTitle = null;
        }
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader = null;
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Checks that the album still exists whenever the screen returns. If the lookup throws,
        // the user is sent to AlbumListActivity. If it succeeds and imageLoader is null, the
        // loader is set up again.
        try {
            // throws when the album is no longer loaded
            String folder = AppState.albums.get(bucketId).name;
            if (imageLoader == null) {
                initImageLoader();
            }
        } catch (Exception e) {
            // forward to albums page
            Intent intent = new Intent(context, AlbumListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}

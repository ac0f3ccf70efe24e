/*
 * Home screen that prepares the app's external-storage folder and leads into album selection. On
 * create it keeps the screen on, asks for storage permissions and records the signing digest in
 * AppConfig. It also loads an interstitial ad, sets up the shared ImageLoader and wires the create
 * and gift buttons. It then clears leftover images and temp folders, starts AssetCopyTask to copy
 * bundled music and theme assets off the main thread, builds the view pager and copies numbered
 * theme images. Each onResume empties the shared AppState lists and resets the preference indexes
 * so the next project starts blank. The create button shows a loaded interstitial first and opens
 * AlbumListActivity only after the ad is closed.
 */
package evvetix.ramdaneidmoviemaker.tovideo.imagealbumselection;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import evvetix.ramdaneidmoviemaker.ExitActivity;
import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.activity.AlbumListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.DraftActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.GiftAppsListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.GiftThemeListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.utils.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.ErrorReporter;
import unnamed.GlobalMenuView;
import unnamed.MainPagerAdapter;
import unnamed.ToolbarMenuActivity;

/**
 * The header click callback from GlobalMenuView is accepted but ignored; menu actions arrive
 * through onOptionClick instead.
 */
public class MainActivity extends ToolbarMenuActivity implements GlobalMenuView.HeaderClickListener {

    /**
     * Set to this activity in onCreate and later handed to MainPagerAdapter and used for the
     * share-result toast.
     */
    Context appContext;
    public static int displayMode = 1;
    MainPagerAdapter pagerAdapter;
    ImageLoader imageLoader;
    ImageButton createButton;
    Toolbar mainToolbar;
    InterstitialAd interstitialAd;
    ViewPager viewPager;
    /**
     * Holds the path from the most recent shareVideo call.
     */
    private String videoPath;
    /**
     * Page count given to MainPagerAdapter.
     */
    int tabCount = 1;
    /**
     * Built lazily from the external storage root plus app_folder_name by the folder helpers; null
     * means not yet computed. onResume rebuilds it every time.
     */
    String appFolderPath = null;

    View.OnClickListener giftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, GiftAppsListActivity.class));
        }
    };
    /**
     * Two paths lead to the same navigation: through the ad when one is ready, or straight away.
     */
    View.OnClickListener createButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When an ad is ready, navigation waits for onAdClosed; the listener is replaced on
            // every click, so only the latest one fires.
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Creates and loads a fresh ad instance right after one is shown, so a
                        // later click can have an ad ready again.
                        loadInterstitialAd();
                        deleteTempDir();
                        // Computes a screen point at the horizontal centre and top edge of the
                        // button; with x = 900 and width 168, input[0] becomes 984.
                        int[] input = new int[2];
                        createButton.getLocationOnScreen(input);
                        input[0] = input[0] + (createButton.getWidth() / 2);
                        AlbumListActivity.start(input, MainActivity.this, 0);
                        // Zero animation resources turn off the default window transition for the
                        // launch just made.
                        overridePendingTransition(0, 0);
                    }
                });
                interstitialAd.show();
                // Returning here stops the direct path below from also opening the album list.
                return;
            }
            // No ad is loaded, so the temp folder is cleared and the album list opens at once,
            // without requesting a new ad.
            deleteTempDir();
            int[] input2 = new int[2];
            createButton.getLocationOnScreen(input2);
            input2[0] = input2[0] + (createButton.getWidth() / 2);
            AlbumListActivity.start(input2, MainActivity.this, 0);
            overridePendingTransition(0, 0);
        }
    };

    /**
     * Runs the music and theme asset copies on a background thread, in that order.
     */
    class AssetCopyTask extends AsyncTask<Void, Void, Boolean> {
        private AssetCopyTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Always returns null; onCopyFinished only passes that value to the base onPostExecute.
         */
        protected Boolean copyAssetsInBackground(Void... params) {
            prepareMusicFolder();
            prepareThemesFolder();
            return null;
        }

        protected void onCopyFinished(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return copyAssetsInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onCopyFinished(result);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
     * owns both.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = is.read(buffer);
            if (read == -1) {
                return;
            }
            os.write(buffer, 0, read);
        }
    }

    /**
     * Copies one asset from music/ into filePath under the same name. The asset is opened even
     * when the target already exists.
     */
    private void copyMusicFile(String fileName, String filePath) {
        byte[] buffer;
        try {
            AssetManager assetManager = getAssets();
            InputStream in = assetManager.open("music/" + fileName);
            // Existing files are skipped and never overwritten. A failed copy is deleted, so the
            // next start copies it again.
            if (!new File(filePath + "/" + fileName).exists()) {
                OutputStream out = new FileOutputStream(filePath + "/" + fileName);
                buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    // A read only returns 0 or less at end of stream here, because the buffer is
                    // never empty.
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                out.close();
            }
            in.close();
        } catch (IOException e) {
            new File(filePath + "/" + fileName).delete();
        }
    }

    /**
     * Deletes depth first and stops at the first entry that fails, leaving the rest in place. For
     * dir holding a.txt and sub/b.txt, it removes b.txt, sub, a.txt, then dir, in whatever order
     * list gives. It returns true only when the path itself was finally deleted.
     */
    public static boolean deleteRecursive(File path) {
        if (path.isDirectory()) {
            for (String file : path.list()) {
                if (!deleteRecursive(new File(path, file))) {
                    return false;
                }
            }
        }
        return path.delete();
    }

    /**
     * Same copy as copyMusicFile, reading from the themes/ asset folder instead.
     */
    private void copyThemeFile(String fileName, String filePath) {
        byte[] buffer;
        try {
            AssetManager assetManager = getAssets();
            InputStream in = assetManager.open("themes/" + fileName);
            // Existing files are skipped and never overwritten. A failed copy is deleted, so the
            // next start copies it again.
            if (!new File(filePath + "/" + fileName).exists()) {
                OutputStream out = new FileOutputStream(filePath + "/" + fileName);
                buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                out.close();
            }
            in.close();
        } catch (IOException e) {
            new File(filePath + "/" + fileName).delete();
        }
    }

    /**
     * A new instance is built on every call; loadAd is asynchronous, so isLoaded stays false until
     * the request finishes.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Base64 of the MD5 digest of the last signing certificate, or "" on failure
    private String getAppSignature() {
        try {
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            int i = 0;
            String digest = null;
            int length = signatures.length;
            while (i < length) {
                Signature signature = signatures[i];
                MessageDigest cryptography = MessageDigest.getInstance("MD5");
                cryptography.update(signature.toByteArray());
                // Each signature overwrites digest, so only the last one survives the loop.
                digest = new String(Base64.encode(cryptography.digest(), Base64.DEFAULT));
                i++;
            }
            // trim strips the line break that Base64.DEFAULT appends to its output.
            return digest.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Copies the numbered theme images from the assets into the app folder's Themes directory
    private void copyThemeImages() {
        InputStream in;
        OutputStream out;
        AssetManager assets = getAssets();
        String[] files = null;
        try {
            files = assets.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) {
            int i = 1;
            // The bound is the number of entries at the asset root, not in themes/; with 4 root
            // entries it tries n_ramadan_eid_1.png through n_ramadan_eid_4.png.
            while (i <= files.length) {
                String num = "n_ramadan_eid_"+i;
                String filename = "themes/" + num + ".png";
                in = null;
                out = null;
                try {
                    in = assets.open(filename);
                    Log.i("==>", filename);
                    // Overwrites any existing file of that name, unlike copyThemeFile. The Themes
                    // folder must already exist, or this throws and the image is skipped after
                    // logging.
                    out = new FileOutputStream(new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) +"/Themes", num + ".png"));
                    copyStream(in, out);
                    try {
                        in.close();
                    } catch (IOException e6) {
                    }
                    try {
                        out.close();
                    } catch (IOException e7) {
                    }
                } catch (IOException e2) {
                    Log.e("tag", "Failed to copy asset file: " + filename, e2);
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e3) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e8) {
                        }
                    }
                } catch (Throwable th) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e4) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e5) {
                        }
                    }
                    throw th;
                }
                i++;
            }
        }

    }

    private void setupCreateButton() {
        this.createButton = (ImageButton) findViewById(R.id.ivBtnCreate);
        this.createButton.setOnClickListener(this.createButtonListener);
        findViewById(R.id.ivBtnGift).setOnClickListener(this.giftButtonListener);
        // A createmore extra of 1 opens the album list as soon as the screen is set up.
        if (getIntent() != null && getIntent().getIntExtra("createmore", 0) == 1) {
            initMenu();
        }
    }

    private void setupViewPager() {
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter needs imageLoader, so initImageLoader must run before this.
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this.tabCount, appContext, this.imageLoader);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    private void prepareMusicFolder() {
        // Copies only when ensureMusicFolder does not report a filled folder. With .nomedia plus
        // three tracks the folder has 4 entries, so the copy pass runs again and copyMusicFile
        // skips the files already there.
        if (!ensureMusicFolder()) {
            if (this.appFolderPath == null) {
                this.appFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
            }
            String filePath = this.appFolderPath + "/music";
            String[] files = null;
            try {
                files = getAssets().list("music");
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (String fileName : files) {
                copyMusicFile(fileName, filePath);
            }
        }
    }

    /**
     * Once the folder has any entry, this copy is skipped on later starts. A folder holding only
     * .nomedia counts, so theme files missing later are not restored here.
     */
    private void prepareThemesFolder() {
        if (!ensureThemesFolder()) {
            if (this.appFolderPath == null) {
                this.appFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
            }
            String filePath = this.appFolderPath + "/Themes";
            // A .nomedia file keeps the Android media scanner from listing the theme images in
            // galleries.
            File nomedia = new File(new File(filePath), ".nomedia");
            try {
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String[] files = null;
            try {
                files = getAssets().list("themes");
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            for (String fileName : files) {
                copyThemeFile(fileName, filePath);
            }
        }
    }

    // Creates the music folder if missing; true when it already holds exactly two entries
    private Boolean ensureMusicFolder() {
        if (this.appFolderPath == null) {
            this.appFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        }
        File folder = new File(this.appFolderPath + "/music");
        if (!folder.exists()) {
            folder.mkdirs();
            try {
                new File(folder, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A newly created folder reports false, so the caller goes on to fill it.
            return false;
        } else if (folder.list().length == 2) {
            return true;
        } else {
            return false;
        }
    }

    // Creates the themes folder if missing; true when it already has content
    private Boolean ensureThemesFolder() {
        if (this.appFolderPath == null) {
            this.appFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        }
        File folder = new File(this.appFolderPath + "/Themes");
        if (!folder.exists()) {
            folder.mkdirs();
            try {
                new File(folder, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } else if (folder.list().length > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void deleteTempFolder() {
        // Removes the app folder's temporary subfolder and everything below it; a missing folder
        // simply fails to delete.
        deleteRecursive(new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/QyzxcTmp"));
    }

    /**
     * Only files directly inside the temp folder are removed. The final root.delete leaves the
     * folder in place if it still holds subfolders, since File.delete does not remove a non-empty
     * directory.
     */
    private void deleteTempDir() {
        File root = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (root.exists()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            root.delete();
        }
    }

    /**
     * Deletes .jpg and .png files at the top level of the app folder only; the music and Themes
     * subfolders are not searched.
     */
    private void deleteImageFiles() {
        File sdcard = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name));
        if (sdcard.exists()) {
            File[] files = sdcard.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Creates the app folder when missing; otherwise deletes its top-level .jpg files.
     */
    private void clearJpgFiles() {
        if (this.appFolderPath == null) {
            this.appFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        }
        File folder = new File(this.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        } else if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".jpg")) {
                        f.delete();
                    }
                }
            }
        }
    }

    private void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory. Images are cached in
        // memory and on disk and fade in over 400 ms. The weak cache lets the garbage collector
        // reclaim bitmaps.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build()).build();
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Stays in effect until onDestroy clears it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_main_view);
            // The request is asynchronous, so the file work below runs before the user answers.
            // Code 11 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            AppConfig.appSignature = getAppSignature();
            appContext = this;
            loadInterstitialAd();
            this.mainToolbar = (Toolbar) findViewById(R.id.maintoolbar);
            // The action bar height is read from the theme only while the stored value is 0;
            // getDimensionPixelSize returns -1 if the attribute is missing.
            if (PreferenceManager.getActionBarSize() == 0) {
                TypedArray attributes = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                int actionBarSize = attributes.getDimensionPixelSize(0, -1);
                attributes.recycle();
                PreferenceManager.setActionBarSize(actionBarSize);
            }
            initImageLoader();
            setupCreateButton();
            // run is called directly, so the cleanup runs on the main thread before the pager is
            // built. Only AssetCopyTask moves to a background thread, and it starts after the
            // deletions.
            new Runnable() {
                @Override
                public void run() {
                    clearJpgFiles();
                    deleteImageFiles();
                    deleteTempFolder();
                    deleteTempDir();
                    new AssetCopyTask().execute();
                }
            }.run();
            setupViewPager();
            copyThemeImages();
        } catch (Exception e) {
            ErrorReporter.report(e);
            Toast.makeText(this, ""+e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGlobalMenuHeaderClick(View view) {
    }

    /**
     * Dispatches on the clicked view's id. Share sends a plain-text store link through a chooser,
     * draft opens DraftActivity, and theme opens GiftThemeListActivity with ifFromDrawer set.
     * Review opens a market: link. Failures in share and review are swallowed.
     */
    public void onOptionClick(View view) {
        int input = view.getId();
        if (input == R.id.action_settings) {
            try {
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra("android.intent.extra.SUBJECT", "Ramdan Eid Movie Maker");
                sharingIntent.putExtra("android.intent.extra.TEXT", "Create your Ramdan Eid Movie By - https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share Application"));
            } catch (Exception e) {
            }
        } else if (input == R.id.action_draft) {
            startActivity(new Intent(this, DraftActivity.class));
        } else if (input == R.id.action_theme) {
            Intent videoThemes = new Intent(this, GiftThemeListActivity.class);
            videoThemes.putExtra("ifFromDrawer", true);
            startActivity(videoThemes);
        } else if (input == R.id.action_review) {
            Intent rateUs = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
            try {
                startActivity(rateUs);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    public void startAlbumSelection() {
        initMenu();
    }

    /**
     * Passes the full screen width and height as the point, not the button centre that
     * createButtonListener computes.
     */
    void initMenu() {
        AlbumListActivity.start(new int[]{AppState.getScreenWidth(), AppState.getScreenHeight()}, this, 0);
        overridePendingTransition(0, 0);
    }

    public void shareVideo(String path) {
        this.videoPath = path;
        Intent intent = new Intent("android.intent.action.SEND");
        Uri uri = Uri.parse("file://" + this.videoPath);
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        startActivityForResult(Intent.createChooser(intent, "Share Video"), 98);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode != 98) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Toast.makeText(appContext, "Share Successfully", Toast.LENGTH_SHORT).show();
        } else {
            Log.i("Share", "Unsccessfully ");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. ExitActivity starts in a new, cleared task that is kept out of the
        // recents list, which removes this activity's task.
        startActivity(new Intent(this, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Slides the toolbar down and the create button up into place
    private void animateIntro() {
        // The button starts two FAB sizes below its place and the toolbar 56 dp above. After 300
        // ms both slide back to zero, and the button overshoots slightly. The toolbar animator has
        // no start call and begins on the next frame by itself.
        createButton.setTranslationY((float) (getResources().getDimensionPixelOffset(R.dimen.btn_fab_size) * 2));
        mainToolbar.setTranslationY((float) (-AppState.dpToPx(56)));
        mainToolbar.animate().translationY(0.0f).setDuration(300).setStartDelay(300);
        createButton.animate().translationY(0.0f).setInterpolator(new OvershootInterpolator(1.0f)).setStartDelay(300).setDuration(400).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Recomputed on every resume, so the lazy null checks in the folder helpers only
            // matter before the first resume.
            appFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
            AppState.currentPosition = 0;
            // Each shared list is emptied so a return from editing starts a blank selection; the
            // size checks only skip clear on empty lists.
            if (AppState.selectedImages.size() > 0) {
                AppState.selectedImages.clear();
            }
            if (AppState.frameList.size() > 0) {
                AppState.frameList.clear();
            }
            if (AppState.themeList.size() > 0) {
                AppState.themeList.clear();
            }
            if (AppState.albums.size() > 0) {
                AppState.albums.clear();
            }
            if (AppState.imagePaths.size() > 0) {
                AppState.imagePaths.clear();
            }
            if (AppState.cropList.size() > 0) {
                AppState.cropList.clear();
            }
            if (AppState.bucketList.size() > 0) {
                AppState.bucketList.clear();
            }
            if (AppState.folders.size() > 0) {
                AppState.folders.clear();
            }
            // Theme, music and frame choices go back to the first entry and edit mode is turned
            // off.
            PreferenceManager.setThemeIndex(0);
            PreferenceManager.setMusicIndex(0);
            PreferenceManager.setFrameIndex(0);
            PreferenceManager.setEditMode(false);
            animateIntro();
        } catch (Exception e) {
            ErrorReporter.report(e);
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The branch for code 11 with both permissions granted has no body, so granting starts no
        // extra work.
        if (requestCode == 11 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        }
    }


}

/*
 * Shows suggested apps that are not yet installed on the device. onCreate sets up the ImageLoader,
 * the toolbar and an empty list. If a network is available, it shows a dialog and starts
 * LoadGiftAppsTask; otherwise it only shows a toast. The task stores the app's package name and
 * the fetched entries in AppConfig, drops every entry whose package is already installed, and
 * gives the rest to the adapter. onDestroy cancels the task, dismisses the dialog and clears the
 * shared image caches.
 */
package evvetix.ramdaneidmoviemaker.tovideo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.view.CustomTextView;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.AppConfig;
import unnamed.GiftAppsAdapter;
import unnamed.GiftAppsLoader;
import unnamed.GlobalMenuAdapter;

public class GiftAppsListActivity extends Activity {

    Context context;
    ImageButton backButton, nextButton;
    CustomTextView toolbarTitle;

    GiftAppsAdapter adapter;
    ArrayList<GlobalMenuAdapter.GlobalMenuItem> giftApps;
    RecyclerView recyclerView;
    ImageLoader imageLoader;
    ProgressDialog progressDialog;
    AsyncTask<Void, Void, Boolean> loadTask;

    private void initToolbar() {
        toolbarTitle = (CustomTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Apps Suggestion");

        backButton = (ImageButton) findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(backClickListener);

        nextButton = (ImageButton) findViewById(R.id.ivBtnNext);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * getPackageInfo throws when the package is absent, and any exception counts as not installed.
     * This runs on the task's background thread once for each entry.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Makes the layout manager prepare 300 extra pixels of rows beyond the visible area, so
        // icons start loading before they scroll into view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty and is filled only by the task's onPostExecute.
        adapter = new GiftAppsAdapter(context, imageLoader);
        recyclerView.setAdapter(adapter);
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(400))
                        .build())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        onDestroy();
        finish();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    public class LoadGiftAppsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            try {
                // The package name is stored in AppConfig before loading, with a fixed package
                // name as the fallback if the lookup throws.
                AppConfig.packageName = context.getPackageName();
            } catch (Exception e) {
                AppConfig.packageName = "com.birthdayvideo.maker";
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            GiftAppsLoader loader = new GiftAppsLoader();
            // Runs off the UI thread. A null result makes the task report false.
            AppConfig.suggestedApps = loader.loadApps();

            giftApps = new ArrayList<GlobalMenuAdapter.GlobalMenuItem>();
            if (AppConfig.suggestedApps == null) {
                return false;
            } else {
                // each entry is "packageName,name"; installed apps are skipped
                for (int x = 0; x < AppConfig.suggestedApps.length; x++) {
                    // An entry such as "a.b.c,Name" gives apps[0] = "a.b.c" and apps[1] = "Name".
                    // The index x of the full array is kept with each item, so the stored indexes
                    // have gaps wherever entries were skipped.
                    String apps[] = AppConfig.suggestedApps[x].split(",");
                    if (!isAppInstalled(apps[0])) {
                        giftApps.add(new GlobalMenuAdapter.GlobalMenuItem(apps[1], apps[0], x));
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            // The dialog is dismissed whether the load succeeded or failed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // The adapter is left empty when the load failed or when every suggested app is
            // already installed.
            if (status && giftApps.size() > 0) {
                adapter.setApps(giftApps);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_giftapps_list);

        context = GiftAppsListActivity.this;

        initImageLoader();
        initToolbar();
        initRecyclerView();

        if (AppState.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            loadTask = new LoadGiftAppsTask().execute();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Without a network no task starts, so the list stays empty.
            Toast.makeText(context, "Please Connect to Internet...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A task still loading is cancelled, so its onPostExecute never runs on the closed screen.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The ImageLoader is a singleton, so clearing it here also empties the caches used by the
        // other screens.
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }
}

/*
 * Hosts a DraftFragment in the framefragment container, passing it this activity and an
 * ImageLoader that is configured first. The toolbar shows a centred "My Drafts" title, the Next
 * button is hidden, and the back button does what the system back key does.
 */
package evvetix.ramdaneidmoviemaker.tovideo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.view.CustomTextView;

import unnamed.BaseActivity;
import unnamed.DraftFragment;

public class DraftActivity extends BaseActivity {

    ImageButton backButton, nextButton;
    ImageLoader imageLoader;
    CustomTextView toolbarTitle;

    /**
     * Same shared ImageLoader setup as the album screen: RGB_565 bitmaps, weak memory cache, 400
     * ms fade-in.
     */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);

        // Must run before the fragment is built, because the fragment receives imageLoader in its
        // constructor.
        initImageLoader();

        DraftFragment fragment = new DraftFragment(this, imageLoader);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.framefragment, fragment);
        transaction.commit();


        toolbarTitle = (CustomTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("My Drafts");
        // The cast to Toolbar.LayoutParams requires the title view to sit inside a Toolbar in
        // activity_draft; the gravity change only takes effect when the params are set back.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) toolbarTitle.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbarTitle.setLayoutParams(layoutParams);

        backButton = (ImageButton) findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(backClickListener);

        nextButton = (ImageButton) findViewById(R.id.ivBtnNext);
        // The drafts screen has no next step, so only the back button is shown.
        nextButton.setVisibility(View.GONE);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Routes the toolbar button through onBackPressed, so the toolbar and the hardware key
            // take the same path.
            onBackPressed();
        }
    };
}

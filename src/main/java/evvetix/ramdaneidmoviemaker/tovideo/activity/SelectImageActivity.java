/*
 * Shows AppState.draftImages in a DraftFragment, which numbers its rows by list position. The
 * ImageLoader singleton is initialised here if no earlier screen has done so, because the
 * fragment's rows load their pictures through it.
 */
package evvetix.ramdaneidmoviemaker.tovideo.activity;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import evvetix.ramdaneidmoviemaker.R;

import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.DraftFragment;

/**
 * Shows the images picked for the movie, AppState.draftImages, in their selection order.
 */
public class SelectImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        initTitleBar("Selected Images");
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // The fragment is given the shared list itself, not the drafts stored in the database, so
        // its rows follow the list's current order.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.framefragment, new DraftFragment(this, imageLoader, AppState.draftImages))
                .commit();
    }
}

package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.utils.PreferenceManager;
import evvetix.ramdaneidmoviemaker.tovideo.view.CustomTextView;

/**
 * Sets up PreferenceManager before a subclass's onCreate uses it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PreferenceManager.init(this);
        // The fragments are built with their lists and loader, so a recreated screen builds them
        // again instead of restoring empty copies beside the new ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * For screens with the shared toolbar layout: sets the title, lets back go back and hides
     * Next.
     */
    protected void initTitleBar(String title) {
        ((CustomTextView) findViewById(R.id.toolbar_title)).setText(title);
        findViewById(R.id.ivBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivBtnNext).setVisibility(View.GONE);
    }
}

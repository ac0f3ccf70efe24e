package evvetix.ramdaneidmoviemaker;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started with CLEAR_TASK from the home screen's back, so the rest of the task is gone; finishing
 * this last activity closes the app.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

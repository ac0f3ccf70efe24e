/*
 * Base class for the app's Robolectric tests. Before each test it makes AsyncTasks run inline,
 * registers MediaStoreProvider under the "media" authority, and empties the shared AppState
 * selection lists and count. It also clears the suggestion service property. The static helpers
 * create files under external storage, drain the main looper, read the next started activity,
 * collect row texts from a list and find the first RecyclerView in a view tree.
 */
package evvetix.ramdaneidmoviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.MediaStoreProvider;
import unnamed.AppState;

/**
 * Shared set-up: background tasks run at once, the media store stand-in is registered and the
 * selection state starts empty.
 */
public abstract class AppTestBase {

    @Before
    public void setUpApp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // AppState fields are static, so without this reset one test's selections would carry over
        // into the next.
        AppState.albums.clear();
        AppState.draftImages.clear();
        AppState.savedImages.clear();
        AppState.selectedCount = 0;
        // With the property cleared, StringDecoder.decode returns its empty default unless a test
        // sets it again.
        System.clearProperty("suggestion.service");
    }

    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Creates the file, with its folders, under external storage. */
    static File touch(String path) throws Exception {
        File file = storage(path);
        // Return values are ignored: mkdirs gives false when the folders exist and createNewFile
        // gives false when the file exists, and neither counts as a failure here.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the rows that the list shows. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        // Idling first lets pending layout attach the rows; only rows currently laid out are read,
        // not every adapter item.
        idle();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain View; the
        // first RecyclerView found depth first is returned, else null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

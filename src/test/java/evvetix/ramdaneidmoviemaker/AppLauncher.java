/*
 * Starts the app once inside Robolectric with native graphics, the way the launcher would. It
 * starts SuggestionService and publishes its address through the "suggestion.service" system
 * property. It registers MediaStoreProvider, makes AsyncTasks run inline, starts MainActivity with
 * a MAIN/LAUNCHER intent and drains the main looper. It then renders the decor view to
 * target/screen-main.png, prints every visible non-empty text, and stops the service.
 */
package evvetix.ramdaneidmoviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evvetix.ramdaneidmoviemaker.tovideo.imagealbumselection.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.MediaStoreProvider;
import standin.SuggestionService;

/**
 * The start command (see README): starts MainActivity as the launcher would, with the stand-ins
 * registered, writes a PNG of its window to target/ and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        SuggestionService service = new SuggestionService(new File("stubs/standin"));
        // StringDecoder.decode returns this property, so it has to be set before MainActivity is
        // built.
        System.setProperty("suggestion.service", service.url());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Each AsyncTask body runs on the calling thread, so background work started during setup
        // has finished before the screen is drawn.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs messages posted during setup so the captured screen reflects their results.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; ARGB_8888 keeps the alpha channel in the saved
        // image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-main.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + png.getAbsolutePath());
        printTexts(root);
        service.stop();
    }

    /**
     * Depth-first walk; a view that is not VISIBLE returns before its children are visited, so a
     * hidden layout hides all its texts.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Checks three secondary screens. The drafts screen must list the images stored in DraftDatabase,
 * and still list them in a single fragment after recreation. The theme list must show three rows,
 * and a tap must set MainActivity.displayMode and open the album list. The audio picker must list
 * the tracks under Music without their extensions, and a tap must finish with the track's path and
 * name as the result.
 */
package evvetix.ramdaneidmoviemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import evvetix.ramdaneidmoviemaker.tovideo.activity.AlbumListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.AudioSelectActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.DraftActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.GiftThemeListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.imagealbumselection.MainActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DraftDatabase;
import unnamed.DraftImage;

@RunWith(RobolectricTestRunner.class)
public class DraftsThemesAudioTest extends AppTestBase {

    @Test
    public void myDraftsShowsTheStoredDrafts() throws Exception {
        DraftDatabase database = new DraftDatabase(RuntimeEnvironment.getApplication());
        database.createDatabase();
        for (String name : new String[]{"moon.jpg", "lantern.jpg"}) {
            DraftImage draft = new DraftImage();
            // The id only has to differ per row; the name length gives 8 and 11.
            draft.draftId = name.length();
            draft.imagePath = "file:///sdcard/DCIM/" + name;
            database.insertImage(draft);
        }
        // Closed before the activity starts, so the activity must read the rows through its own
        // connection.
        database.close();
        ActivityController<DraftActivity> controller = Robolectric.buildActivity(DraftActivity.class).setup();
        DraftActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.ivBtnNext).getVisibility());
        // Rows keep insertion order and show only the file-name part of each stored path.
        assertEquals(Arrays.asList("moon.jpg", "lantern.jpg"), rowTexts(findList(activity.findViewById(R.id.framefragment)), R.id.tvAlbumName));

        activity = controller.recreate().get();
        // After recreate the frame holds exactly one child, so restoring state must not stack a
        // second fragment on the restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.framefragment)).getChildCount());
        assertEquals(Arrays.asList("moon.jpg", "lantern.jpg"), rowTexts(findList(activity.findViewById(R.id.framefragment)), R.id.tvAlbumName));
    }

    @Test
    public void themesShowTheCopiedThemesAndATapPicksOne() {
        // Starting MainActivity first fills the app's Themes folder with the three bundled images
        // that this list shows.
        HomeScreenTest.startMain();
        GiftThemeListActivity activity = Robolectric.buildActivity(GiftThemeListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).findViewById(R.id.item).performClick();
        // Tapping the second row leaves displayMode at 2.
        assertEquals(2, MainActivity.displayMode);
        Intent albums = nextStarted(activity);
        assertEquals(AlbumListActivity.class.getName(), albums.getComponent().getClassName());
        // The reveal start here is the fixed point (64, 0), unlike the home screen's create
        // button, which passes its own centre.
        assertArrayEquals(new int[]{64, 0}, albums.getIntArrayExtra(AlbumListActivity.ARG_REVEAL_START_LOCATION));
    }

    @Test
    public void audioPickerReturnsTheTappedTrack() throws Exception {
        // Two formats in the Music folder, so the picker must find both mp3 and wav files.
        touch("Music/adhan.mp3");
        File nasheed = touch("Music/nasheed.wav");
        AudioSelectActivity activity = Robolectric.buildActivity(AudioSelectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("adhan", "nasheed"), rowTexts(list, R.id.tvDisplayName));
        list.getChildAt(1).findViewById(R.id.rlGridCell).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The path extra is the full file path, while the name extra drops the extension.
        assertEquals(nasheed.getPath(), result.getStringExtra("audiopath"));
        assertEquals("nasheed", result.getStringExtra("audioname"));
    }
}

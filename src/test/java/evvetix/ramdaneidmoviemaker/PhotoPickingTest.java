/*
 * Covers choosing photos. The album list groups the images served by MediaStoreProvider by folder
 * and shows selection counts. The album screen records taps as numbered selections. Next turns
 * those selections plus AppState.savedImages into drafts, numbered from a stored counter, saves
 * them in DraftDatabase and opens the selected-images screen. The selection lives in static
 * AppState lists, so activities started one after another within a test share it. The last test
 * holds back AsyncTasks to check that the scan dialog closes on destroy.
 */
package evvetix.ramdaneidmoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import evvetix.ramdaneidmoviemaker.tovideo.activity.AlbumListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.DisplayAlbumActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.SelectImageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.DraftDatabase;
import unnamed.DraftImage;
import unnamed.ImageInfo;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickingTest extends AppTestBase {

    static AlbumListActivity startAlbumList() throws Exception {
        // Four images in three folders: Camera holds two, and Download and Eid one each.
        touch("DCIM/Camera/a.jpg");
        touch("DCIM/Camera/b.jpg");
        touch("Download/d.jpg");
        touch("Pictures/Eid/c.png");
        return Robolectric.buildActivity(AlbumListActivity.class).setup().get();
    }

    static DisplayAlbumActivity startAlbum(int bucketId) {
        // The extra is an index into AppState.albums, as row 0, Camera, is opened with 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayAlbumActivity.class).putExtra("bucketid", bucketId);
        return Robolectric.buildActivity(DisplayAlbumActivity.class, intent).setup().get();
    }

    static void tapRow(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.llGridCell).performClick();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void albumListShowsTheAlbumsAndTheCountAnOpenedAlbumReturns() throws Exception {
        AlbumListActivity activity = startAlbumList();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Each folder holding images becomes one album row named after the folder.
        assertEquals(Arrays.asList("Camera", "Download", "Eid"), rowTexts(list, R.id.tvAlbumName));
        assertEquals(2, AppState.albums.get(0).images.size());
        // selectedOrder -1 marks an image that is not selected.
        assertEquals(-1, AppState.albums.get(0).images.get(1).selectedOrder);

        tapRow(list, 0);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DisplayAlbumActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(0, open.intent.getIntExtra("bucketid", -1));
        // Stands in for a selection made in the opened album; the row only shows it after the
        // RESULT_OK result makes the list rebind.
        AppState.albums.get(0).images.get(0).selectedOrder = 0;
        AppState.albums.get(0).selectedCount = 1;
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals("1", rowTexts(list, R.id.tvCount).get(0));
    }

    @Test
    public void firstTwoRowsShowTheirOwnCountAndTheRestTheirSelections() throws Exception {
        AlbumListActivity activity = startAlbumList();
        // Only selectedOrder is set, not selectedCount. Rows 0 and 1 show their stored
        // selectedCount, blank at zero. Row 2 counts its images that have a selectedOrder, giving
        // 1.
        AppState.albums.get(1).images.get(0).selectedOrder = 0;
        AppState.albums.get(2).images.get(0).selectedOrder = 1;
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.getAdapter().notifyDataSetChanged();
        assertEquals(Arrays.asList("", "", "1"), rowTexts(list, R.id.tvCount));
    }

    @Test
    public void tapsSelectInOrderAndBackReturnsTheRecount() throws Exception {
        startAlbumList();
        DisplayAlbumActivity activity = startAlbum(0);
        RecyclerView list = findList(activity.findViewById(R.id.viewpager));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), rowTexts(list, R.id.tvAlbumName));
        // b.jpg is tapped before a.jpg, so the selection order differs from the album order.
        tapRow(list, 1);
        tapRow(list, 0);
        assertEquals("Photos (2)", title(activity));
        tapRow(list, 1);
        assertEquals("Photos (1)", title(activity));
        tapRow(list, 1);
        // Reselecting b.jpg gives it the next number, 3, while a.jpg keeps 2, so numbers are not
        // compacted after a deselection.
        assertEquals(Arrays.asList("2", "3"), rowTexts(list, R.id.tvCount));

        // Clearing one order by hand shows that back recounts from selectedOrder: one image is
        // still selected, so selectedCount becomes 1.
        AppState.albums.get(0).images.get(0).selectedOrder = -1;
        activity.findViewById(R.id.ivBtnBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, AppState.albums.get(0).selectedCount);
    }

    @Test
    public void nextStoresTheSelectionsAsDraftsInSelectionOrder() throws Exception {
        startAlbumList();
        DisplayAlbumActivity activity = startAlbum(0);
        // Draft ids are taken from this stored counter onward.
        activity.getSharedPreferences("preferences", 0).edit().putInt("draftCounter", 10).apply();
        RecyclerView list = findList(activity.findViewById(R.id.viewpager));
        tapRow(list, 1);
        tapRow(list, 0);
        ImageInfo saved = new ImageInfo();
        saved.imagePath = "file:///sdcard/RamdanEidMovieMaker/saved.jpg";
        saved.selectedOrder = 2;
        AppState.savedImages.add(saved);
        activity.findViewById(R.id.ivBtnNext).performClick();
        idle();

        List<String> order = new ArrayList<String>();
        for (DraftImage draft : AppState.draftImages) {
            order.add(draft.draftId + " " + draft.imagePath.substring(draft.imagePath.lastIndexOf('/') + 1));
        }
        // Drafts follow selection order, b.jpg first, while here a.jpg got id 10 and b.jpg 11. The
        // saved image comes last with 12 despite its selectedOrder of 2, and the counter ends at
        // 13 after three drafts.
        assertEquals(Arrays.asList("11 b.jpg", "10 a.jpg", "12 saved.jpg"), order);
        assertEquals(13, activity.getSharedPreferences("preferences", 0).getInt("draftCounter", 0));
        List<DraftImage> stored = new DraftDatabase(activity).getImages();
        assertEquals(3, stored.size());
        // isSaved marks rows that came from savedImages rather than from new picks.
        assertFalse(stored.get(0).isSaved);
        assertTrue(stored.get(2).isSaved);
        // Once drafts are stored, next empties the album state.
        assertTrue(AppState.albums.isEmpty());
        Intent next = nextStarted(activity);
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());

        SelectImageActivity selected = Robolectric.buildActivity(SelectImageActivity.class, next).setup().get();
        assertEquals(Arrays.asList("b.jpg", "a.jpg", "saved.jpg"), rowTexts(findList(selected.findViewById(R.id.framefragment)), R.id.tvAlbumName));
    }

    @Test
    public void nextWithoutASelectionAsksForOneAndGoesOnOnceThereIsOne() throws Exception {
        startAlbumList();
        DisplayAlbumActivity activity = startAlbum(0);
        activity.findViewById(R.id.ivBtnNext).performClick();
        idle();
        assertEquals("Select At Least One Image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(activity));

        tapRow(findList(activity.findViewById(R.id.viewpager)), 0);
        activity.findViewById(R.id.ivBtnNext).performClick();
        idle();
        assertEquals(SelectImageActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void leavingWhileTheScanRunsClosesItsDialog() throws Exception {
        startAlbumList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayAlbumActivity.class);
        ActivityController<DisplayAlbumActivity> controller = Robolectric.buildActivity(DisplayAlbumActivity.class, intent).setup();
        // From here AsyncTasks are only collected, never run, so the scan started by next stays in
        // progress with its dialog showing.
        ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
        controller.get().findViewById(R.id.ivBtnNext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Destroying the activity must dismiss the dialog; a dialog still showing after destroy
        // would leak its window.
        controller.destroy();
        assertFalse(dialog.isShowing());
    }
}

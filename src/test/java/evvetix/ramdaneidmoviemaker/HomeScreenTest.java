/*
 * Exercises MainActivity end to end. It checks what the home screen shows after start and how
 * start tidies the app folder, copies bundled music and themes and asks for storage access. It
 * checks how resume resets shared state and where each button, toolbar option and drawer item
 * leads. It also covers the My videos list and its share result, the recursive delete helper, and
 * back leading to ExitActivity. The helpers build paths inside the app folder, start the activity
 * with a drained looper, and turn listings into sets.
 */
package evvetix.ramdaneidmoviemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import evvetix.ramdaneidmoviemaker.tovideo.activity.AlbumListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.DraftActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.GiftAppsListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.GiftThemeListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.imagealbumselection.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlbumInfo;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestBase {

    /**
     * The folder name comes from the app's resources, so the tests follow whatever folder the app
     * writes to; storage() then resolves it under external storage.
     */
    static String app(String path) {
        return RuntimeEnvironment.getApplication().getString(R.string.app_folder_name) + "/" + path;
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Messages posted during creation have run before the caller asserts anything.
        idle();
        return activity;
    }

    /**
     * File.list gives no guaranteed order, so folder listings are compared as sets.
     */
    static HashSet<String> set(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    @Test
    public void appStartsToItsHomeScreen() {
        MainActivity activity = startMain();
        assertTrue(activity.findViewById(R.id.maintoolbar) instanceof Toolbar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBtnCreate).getVisibility());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The pager has a single page whose view is the RecyclerView itself, with no wrapping
        // layout.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof RecyclerView);
        assertNull(ShadowToast.getLatestToast());
        // Any log line tagged ErrorReporter fails the test, with its message as the failure text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.tag.equals("ErrorReporter"));
        }
    }

    @Test
    public void startPreparesTheAppFolderAndAsksForStorage() throws Exception {
        // Loose jpg and png files at the top of the app folder must go, while videos and files in
        // subfolders stay; the QyzxcTmp folder and the top-level temp folder are removed whole.
        touch(app("old.jpg"));
        touch(app("old.png"));
        touch(app("movie.mp4"));
        touch(app("sub/kept.jpg"));
        touch(app("QyzxcTmp/part/x.jpg"));
        touch("temp/y.tmp");
        MainActivity activity = startMain();
        assertFalse(storage(app("old.jpg")).exists());
        assertFalse(storage(app("old.png")).exists());
        assertTrue(storage(app("movie.mp4")).exists());
        assertTrue(storage(app("sub/kept.jpg")).exists());
        assertFalse(storage(app("QyzxcTmp")).exists());
        assertFalse(storage("temp").exists());
        // Each prepared folder gets a .nomedia marker plus its bundled files.
        assertEquals(set(".nomedia", "eid_track.wav"), set(storage(app("music")).list()));
        assertEquals(set(".nomedia", "n_ramadan_eid_1.png", "n_ramadan_eid_2.png", "n_ramadan_eid_3.png"), set(storage(app("Themes")).list()));
        // The last permission request made during start must ask for read and write storage
        // together, in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void musicIsCopiedUnlessTheFolderHoldsTwoEntries() throws Exception {
        // With .nomedia and own.mp3 the folder holds two entries, so the bundled track is not
        // copied; after own.mp3 is deleted one entry remains and the next start copies it.
        touch(app("music/.nomedia"));
        touch(app("music/own.mp3"));
        startMain();
        assertFalse(storage(app("music/eid_track.wav")).exists());

        storage(app("music/own.mp3")).delete();
        startMain();
        assertTrue(storage(app("music/eid_track.wav")).exists());
    }

    @Test
    public void deleteRecursiveRemovesATreeAndFailsOnAMissingPath() throws Exception {
        touch("tree/a/b.txt");
        // Returns true once the whole tree, including nested b.txt, is gone; a missing path gives
        // false rather than an exception.
        assertTrue(MainActivity.deleteRecursive(storage("tree")));
        assertFalse(storage("tree").exists());
        assertFalse(MainActivity.deleteRecursive(storage("missing")));
    }

    @Test
    public void resumeResetsTheSelectionStateAndIndexes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences preferences = controller.get().getSharedPreferences("preferences", 0);
        // Non-default values, so the checks below prove that resume writes zeros and false back.
        preferences.edit().putInt("themeIndex", 3).putInt("musicIndex", 2).putBoolean("editMode", true).apply();
        AppState.albums.add(new AlbumInfo());
        AppState.folders.add(new AlbumInfo());
        AppState.frameList.add("frame");
        AppState.currentPosition = 4;
        // The same activity instance goes through pause and resume; no recreation is involved.
        controller.pause().resume();
        assertTrue(AppState.albums.isEmpty() && AppState.folders.isEmpty() && AppState.frameList.isEmpty());
        assertEquals(0, AppState.currentPosition);
        assertEquals(0, preferences.getInt("themeIndex", -1));
        assertEquals(0, preferences.getInt("musicIndex", -1));
        assertFalse(preferences.getBoolean("editMode", true));
    }

    @Test
    public void createOpensTheAlbumListFromTheButtonCentre() {
        MainActivity activity = startMain();
        View create = activity.findViewById(R.id.ivBtnCreate);
        create.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(AlbumListActivity.class.getName(), intent.getComponent().getClassName());
        int[] location = new int[2];
        create.getLocationOnScreen(location);
        // The reveal starts at the button's horizontal centre on its top edge: a button at x 100
        // and width 60 gives x 130.
        assertArrayEquals(new int[]{location[0] + create.getWidth() / 2, location[1]}, intent.getIntArrayExtra(AlbumListActivity.ARG_REVEAL_START_LOCATION));

        // With the createmore extra, a new MainActivity goes straight to the album list without a
        // tap.
        Intent createMore = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("createmore", 1);
        activity = Robolectric.buildActivity(MainActivity.class, createMore).setup().get();
        assertEquals(AlbumListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void toolbarOptionsAndGiftButtonStartTheirScreens() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.action_settings).performClick();
        // The share option starts a chooser wrapping a text ACTION_SEND that ends with the app's
        // package id.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=evvetix.ramdaneidmoviemaker"));
        activity.findViewById(R.id.action_draft).performClick();
        assertEquals(DraftActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.action_theme).performClick();
        Intent themes = nextStarted(activity);
        assertEquals(GiftThemeListActivity.class.getName(), themes.getComponent().getClassName());
        assertTrue(themes.getBooleanExtra("ifFromDrawer", false));
        activity.findViewById(R.id.action_review).performClick();
        // The review option opens the app's details page by URI rather than starting an activity
        // class.
        assertEquals("market://details?id=evvetix.ramdaneidmoviemaker", nextStarted(activity).getDataString());
        activity.findViewById(R.id.ivBtnGift).performClick();
        assertEquals(GiftAppsListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void navigationButtonOpensTheDrawerAndItsHeaderItemsStartTheirTargets() {
        MainActivity activity = startMain();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.maintoolbar);
        // The navigation button is found by type rather than index, and every ImageButton child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        // The drawer slides open by animation; 30 steps of 20 ms, each followed by computeScroll,
        // give it 600 ms to finish.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.findViewById(R.id.lldraft).performClick();
        assertEquals(DraftActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.llgetthemes).performClick();
        assertEquals(GiftThemeListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.llrateus).performClick();
        assertEquals("market://details?id=evvetix.ramdaneidmoviemaker", nextStarted(activity).getDataString());
        activity.findViewById(R.id.llmorebydeveloper).performClick();
        assertTrue(nextStarted(activity).getDataString().startsWith("https://play.google.com/store/apps/developer"));
        activity.findViewById(R.id.lltellafriend).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());

        // With checkActivities on, starting an intent that no activity resolves throws, so the two
        // taps below pass only if the app itself catches that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.llrateus).performClick();
        activity.findViewById(R.id.action_review).performClick();
    }

    @Test
    public void myVideosListsTheVideosAndSharesOne() throws Exception {
        // Created out of name order, so the list must sort them.
        touch(app("trip.mp4"));
        File eid = touch(app("eid.mp4"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = findList(controller.get().findViewById(R.id.viewpager));
        assertEquals(Arrays.asList("eid.mp4", "trip.mp4"), rowTexts(list, R.id.tvDisplayName));
        // After recreation the pager must rebuild the same rows, neither losing nor duplicating
        // them.
        MainActivity activity = controller.recreate().get();
        list = findList(activity.findViewById(R.id.viewpager));
        assertEquals(Arrays.asList("eid.mp4", "trip.mp4"), rowTexts(list, R.id.tvDisplayName));

        list.getChildAt(0).findViewById(R.id.rlGridCell).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Sharing uses startActivityForResult with request code 98 on a chooser wrapping the video
        // send.
        assertEquals(98, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("file://" + eid.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // A cancelled result shows no toast; only RESULT_OK shows the success message.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Share Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitActivityWhichClosesTheApp() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        Intent exit = nextStarted(activity);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // CLEAR_TASK must be set so starting ExitActivity drops the rest of the task, and
        // ExitActivity is already finishing once create has run.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).create().get().isFinishing());
    }
}

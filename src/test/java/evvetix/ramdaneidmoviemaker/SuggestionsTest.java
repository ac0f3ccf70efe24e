/*
 * Drives the gift-apps screen and the main screen's suggestion drawer against a SuggestionService
 * that each test starts on loopback from the stubs/standin folder. Before any activity is built,
 * the service's URL goes into the suggestion.service system property. The tests check the rows
 * shown, the store link a click starts, and the click the service counts. They also check how the
 * screens cope with an installed app, a cut-short load, a stopped service or no network.
 */
package evvetix.ramdaneidmoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import evvetix.ramdaneidmoviemaker.tovideo.activity.GiftAppsListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.imagealbumselection.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.SuggestionService;
import unnamed.GiftAppsLoader;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest extends AppTestBase {
    SuggestionService service;

    @Before
    public void startService() throws Exception {
        // A new service per test gives each test its own click map, so the count of 1 checked in
        // the drawer test cannot include clicks from other tests.
        service = new SuggestionService(new File("stubs/standin"));
        System.setProperty("suggestion.service", service.url());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Callers read the returned list straight away, so the activity is set up and idle() is called
     * before the view is looked up.
     */
    static RecyclerView startGiftApps() {
        GiftAppsListActivity activity = Robolectric.buildActivity(GiftAppsListActivity.class).setup().get();
        idle();
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void giftAppsListsTheSuggestionsAndOpensTheStorePage() {
        RecyclerView list = startGiftApps();
        // The two names must appear in this order; the service drops only an apps.txt line that
        // starts with the requesting package.
        assertEquals(Arrays.asList("Eid Greeting Cards", "Moon Sighting Calendar"), rowTexts(list, R.id.tvLabel));
        // Index 1 is the second row, so the store link expected below is the one for the second
        // suggestion.
        list.getChildAt(1).findViewById(R.id.llGroup).performClick();
        assertEquals("market://details?id=com.example.moonsighting", nextStarted((GiftAppsListActivity) list.getContext()).getDataString());
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, and nothing here resolves the market link. The repeated click
        // therefore passes only if the screen copes with that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(1).findViewById(R.id.llGroup).performClick();
    }

    @Test
    public void leavingWhileLoadingClosesTheDialogAndCancelsTheLoad() {
        List<Runnable> pending = new ArrayList<Runnable>();
        // Background tasks are only queued, never run, so the activity can be destroyed while the
        // load is still pending.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ActivityController<GiftAppsListActivity> controller = Robolectric.buildActivity(GiftAppsListActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Destroying the activity must dismiss the loading dialog even though the load has not
        // finished.
        controller.destroy();
        assertFalse(dialog.isShowing());
        // The held load is run only after destroy, and idle() delivers its result; a count of 0
        // shows that the result reaches no rows.
        pending.get(0).run();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anInstalledAppIsLeftOut() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.eidcards";
        // The package is now known to the shadow package manager, so the suggestion for it must be
        // left out and only the other name remains.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertEquals(Collections.singletonList("Moon Sighting Calendar"), rowTexts(startGiftApps(), R.id.tvLabel));
    }

    @Test
    public void serviceDownLeavesTheListEmpty() {
        service.stop();
        // With the server stopped, the loader's request fails and loadApps yields null. The screen
        // must then show zero rows rather than crash.
        assertNull(new GiftAppsLoader().loadApps());
        assertEquals(0, startGiftApps().getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkTheUserIsAskedToConnect() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the screen must show this toast
        // instead of loading.
        shadowOf(manager).setActiveNetworkInfo(null);
        startGiftApps();
        assertEquals("Please Connect to Internet...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerShowsTheSuggestionsAndCountsAClick() {
        MainActivity activity = HomeScreenTest.startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llsuggestion).getVisibility());
        ListView menu = (ListView) ((ViewGroup) activity.findViewById(R.id.flGlobalMenu)).getChildAt(0);
        ListAdapter adapter = menu.getAdapter();
        // The menu has one row more than the two suggestions, and the first suggestion sits at
        // index 1.
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(1, null, menu);
        assertEquals("Eid Greeting Cards", ((TextView) row.findViewById(R.id.tvLabel)).getText().toString());
        row.findViewById(R.id.llGroup).performClick();
        // The click reaches the service as a clickcount_bypackagename call for this package, which
        // the service counts once.
        assertEquals(1, service.clicks("com.example.eidcards"));
        assertEquals("market://details?id=com.example.eidcards", nextStarted(activity).getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.llGroup).performClick();
    }
}

/*
 * Holds state shared between screens in static fields, so it lasts as long as the process and
 * every screen reads and changes the same lists. albums is filled by AlbumListActivity and read by
 * the album pages. Selection is stored in each ImageInfo.selectedOrder, and updateSelectionCounts
 * derives per-album totals from it on demand. The remaining helpers read the system display
 * metrics or the connectivity service.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * The selection state shared by the screens, and small helpers.
 */
public class AppState {
    /**
     * Adjusted by hand on each toggle and reset to 0 when the albums are reloaded, so it only
     * stays correct while every change goes through those paths.
     */
    public static int selectedCount = 0;
    public static int currentPosition = 0;

    public static ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    public static ArrayList<AlbumInfo> folders = new ArrayList<AlbumInfo>();
    public static ArrayList<AlbumInfo> pendingAlbums = new ArrayList<AlbumInfo>();
    public static ArrayList<ImageInfo> customImages = new ArrayList<ImageInfo>();
    public static ArrayList<ImageInfo> savedImages = new ArrayList<ImageInfo>();
    public static ArrayList<ImageInfo> pendingImages = new ArrayList<ImageInfo>();
    public static ArrayList<ImageInfo> selectedImages = new ArrayList<ImageInfo>();
    public static ArrayList<DraftImage> draftImages = new ArrayList<DraftImage>();
    public static ArrayList<String> frameList = new ArrayList<String>();
    public static ArrayList<String> themeList = new ArrayList<String>();
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    public static ArrayList<String> cropList = new ArrayList<String>();
    public static ArrayList<String> bucketList = new ArrayList<String>();

    public static ArrayList<Integer> albumOffsets = new ArrayList<Integer>();
    public static ArrayList<SelectionCount> selectionCounts = new ArrayList<SelectionCount>();

    public static class SelectionCount {
        public String bucketId;
        public int count;

        public SelectionCount(String bucketId, int count) {
            this.bucketId = bucketId;
            this.count = count;
        }
    }

    /**
     * Rebuilds selectionCounts: one entry per album with the number of its selected images.
     */
    public static void updateSelectionCounts() {
        // Clearing first keeps repeated calls from appending duplicates. Entries follow the order
        // of albums, so index i describes albums.get(i). Example: an album whose images have
        // orders -1, 0, -1 and 3 gets a count of 2.
        selectionCounts.clear();
        for (AlbumInfo album : albums) {
            int count = 0;
            for (ImageInfo image : album.images) {
                if (image.selectedOrder >= 0) {
                    count++;
                }
            }
            selectionCounts.add(new SelectionCount(album.bucketId, count));
        }
    }

    public static int getScreenWidth() {
        // The width and height come from the system resources' display metrics, independent of any
        // activity or window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // The cast truncates toward zero. For example, 10 dp at density 2.625 gives 26.25, which
        // becomes 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

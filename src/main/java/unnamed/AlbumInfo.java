package unnamed;

import android.net.Uri;

import java.util.ArrayList;

/**
 * One photo album (a media bucket). count is the selection count its row shows.
 */
public class AlbumInfo {
    public String bucketId;
    public String name;
    public Uri thumbnailUri;
    public int count;
    public int selectedCount;
    public ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
}

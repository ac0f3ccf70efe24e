package unnamed;

import android.net.Uri;

/**
 * One album, folder, custom or saved image. selectedOrder is -1 while the image is not selected.
 */
public class ImageInfo {
    public long imageId = -1;
    public Uri imageUri;
    public String imagePath;
    public int selectedOrder = -1;
}

package unnamed;

/**
 * One selected image saved as a draft record.
 */
public class DraftImage {
    public int draftId;
    public long imageId;
    public String imagePath;
    public int position;
    public boolean isFileImage;
    public int selectedOrder;
    public boolean isSaved;

    /**
     * Drafts are shown in the order the images were selected.
     */
    public int getSortIndex() {
        return selectedOrder;
    }
}

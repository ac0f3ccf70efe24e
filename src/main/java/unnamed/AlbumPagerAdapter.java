/*
 * Supplies the album screen's pager. Every page is a ListPageFragment whose PhotoAdapter lists the
 * images of the AppState.albums entry at index bucketId. A tap toggles the image's selectedOrder
 * in place on the shared ImageInfo, adjusts AppState.selectedCount, redraws the list and asks
 * DisplayAlbumActivity to refresh its title. Orders are computed across all albums, so selections
 * made in different albums share one running numbering.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.activity.DisplayAlbumActivity;

import java.util.ArrayList;

/**
 * The album screen's pages. Each lists the photos of AppState.albums.get(bucketId); a tap selects
 * a photo with the next order number, or deselects it.
 */
public class AlbumPagerAdapter extends FragmentPagerAdapter {
    /**
     * bucketId is used as an index into AppState.albums. tabCount sets how many pages the pager
     * has.
     */
    int tabCount, bucketId;
    Context context;
    ImageLoader imageLoader;

    public AlbumPagerAdapter(FragmentManager fm, int tabCount, Context context, ImageLoader imageLoader, int bucketId) {
        super(fm);
        this.tabCount = tabCount;
        this.context = context;
        this.imageLoader = imageLoader;
        this.bucketId = bucketId;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each position gets a new adapter over the same images list, so every page shows the same
        // album and the same selection state.
        return ListPageFragment.of(new PhotoAdapter(context, imageLoader, AppState.albums.get(bucketId).images));
    }

    static class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final Context context;
        final ImageLoader imageLoader;
        final ArrayList<ImageInfo> images;

        PhotoAdapter(Context context, ImageLoader imageLoader, ArrayList<ImageInfo> images) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_album_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener acts on this image. The listener is set again
            // on every bind, so a recycled row always acts on the image it currently shows.
            final ImageInfo image = images.get(position);
            View row = holder.itemView;
            // A selectedOrder of -1 marks an unselected image; 0 and above is its place in the
            // selection order.
            boolean selected = image.selectedOrder >= 0;
            imageLoader.displayImage(image.imageUri.toString(), (ImageView) row.findViewById(R.id.ivAlbumPhoto));
            ((TextView) row.findViewById(R.id.tvAlbumName)).setText(image.imageUri.getLastPathSegment());
            // Order numbers start at 0 and are shown from 1.
            ((TextView) row.findViewById(R.id.tvCount)).setText(selected ? String.valueOf(image.selectedOrder + 1) : "");
            // Background resource 0 removes the badge background from a recycled row that was
            // showing a selected image.
            row.findViewById(R.id.flCount).setBackgroundResource(selected ? R.drawable.album_select_countbg : 0);
            // The row colour is set in both branches, so a recycled row never keeps the colour of
            // its previous image.
            row.setBackgroundColor(Color.parseColor(selected ? "#1E5F74" : "#253536"));
            row.findViewById(R.id.llGridCell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(image);
                }
            });
        }

        /**
         * Deselecting leaves a gap in the numbering. For example, with orders 0, 1 and 2,
         * deselecting 1 leaves 0 and 2, and the next pick gets 3.
         */
        private void toggle(ImageInfo image) {
            if (image.selectedOrder >= 0) {
                image.selectedOrder = -1;
                AppState.selectedCount--;
            } else {
                image.selectedOrder = nextOrder();
                AppState.selectedCount++;
            }
            // Only the tapped row changes, but the whole list is redrawn.
            notifyDataSetChanged();
            DisplayAlbumActivity.updateTitle();
        }

        /**
         * One more than the highest order in any album, so the orders follow the taps.
         */
        private static int nextOrder() {
            // Starting from -1 means the first pick, made while nothing is selected, gets order 0,
            // which is shown as 1.
            int highest = -1;
            for (AlbumInfo album : AppState.albums) {
                for (ImageInfo image : album.images) {
                    highest = Math.max(highest, image.selectedOrder);
                }
            }
            return highest + 1;
        }
    }
}

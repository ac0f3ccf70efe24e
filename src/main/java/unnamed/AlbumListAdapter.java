/*
 * Feeds a RecyclerView with one row per album, each showing a thumbnail loaded through Universal
 * Image Loader, the album name and a badge with the number of selected items. onCreateViewHolder
 * inflates a row, caches its views in an AlbumViewHolder and makes the adapter the click listener;
 * bindAlbum then fills those views for each position. The first two rows take their badge from the
 * album's own count field, which setAlbumCount changes. Later rows look up
 * AppState.selectionCounts by bucketId. A tap on a cell reads the position stored in the cell's
 * tag and hands it to the hosting AlbumListActivity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.activity.AlbumListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.view.CustomTextView;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The adapter's own list: the constructor copies the caller's entries into it, so adding or
     * removing entries in the caller's list later does not change the rows.
     */
    ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    ImageLoader imageLoader;
    private Context context;

    public AlbumListAdapter(Context context, ImageLoader imageLoader, ArrayList<AlbumInfo> albumList) {
        this.context = context;
        this.imageLoader = imageLoader;
        albums.addAll(albumList);
        int count = 1;
        // Each new adapter rebuilds the shared AppState.albumOffsets list from scratch. The loop
        // adds the current offset before checking it against the album count. With 25 albums it
        // adds 1, 11, 21 and 31, then stops because 31 > 25. With 3 albums it adds 1 and 11. With
        // 0 or 1 album the loop never runs and the list stays empty.
        AppState.albumOffsets.clear();
        // Offsets start at 1 and grow in steps of 10
        for (int i = 1; i < albums.size(); i++) {
            AppState.albumOffsets.add(Integer.valueOf(count));
            if (count > albums.size()) break;
            count += 10;
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onCreateViewHolder always inflates a row and
        // onBindViewHolder always calls bindAlbum.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumViewHolder holder = null;
        if (viewType != 1) {

        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.row_album_list, parent, false);
            holder = new AlbumViewHolder(itemView);
            // Views are looked up once per inflated row and kept in the holder, so binding a
            // recycled row needs no findViewById calls.
            holder.parentCell = (LinearLayout) itemView.findViewById(R.id.llGridParentCell);
            holder.cell = (LinearLayout) itemView.findViewById(R.id.llGridCell);
            // One adapter instance handles the clicks of every cell; which row was tapped is
            // carried by the tag set in bindAlbum.
            holder.cell.setOnClickListener(this);
            holder.photo = (ImageView) itemView.findViewById(R.id.ivAlbumPhoto);
            holder.nameText = (CustomTextView) itemView.findViewById(R.id.tvAlbumName);
            holder.countFrame = (FrameLayout) itemView.findViewById(R.id.flCount);
            holder.countText = (CustomTextView) itemView.findViewById(R.id.tvCount);
            holder.addButton = (LinearLayout) itemView.findViewById(R.id.lladdview);
        }
        return holder;
    }

    /**
     * Stores the badge count on the album at pos and rebinds all rows. bindAlbum shows this field
     * only for positions 0 and 1. A pos outside the list throws IndexOutOfBoundsException.
     */
    public void setAlbumCount(int pos, int count) {
        albums.get(pos).count = count;
        AlbumListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        if (getItemViewType(position) == 1) {
            bindAlbum(position, albumViewHolder);
        } else if (getItemViewType(position) == 2) {
            bindHeader(albumViewHolder);
        }
    }

    private void bindAlbum(int position, AlbumViewHolder holder) {
        // The options are built anew on every bind: a 1000 ms fade-in, a placeholder drawable
        // while the image loads, memory and disk caching, and RGB_565, which uses 2 bytes per
        // pixel instead of 4.
        imageLoader.displayImage(albums.get(position).thumbnailUri.toString(), holder.photo,
                new DisplayImageOptions.Builder()
                        .displayer(new FadeInBitmapDisplayer(1000))
                        .showImageOnLoading(android.R.drawable.screen_background_light)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build());
        holder.nameText.setText(albums.get(position).name);
        holder.addButton.setVisibility(View.GONE);
        // onClick turns this tag back into the position.
        holder.cell.setTag(position);
        // Alternates row shades: position 4 gets #354546 and position 5 gets #253536.
        if (position % 2 == 0) {
            holder.parentCell.setBackgroundColor(Color.parseColor("#354546"));
        } else {
            holder.parentCell.setBackgroundColor(Color.parseColor("#253536"));
        }
        // Refreshes AppState.selectionCounts before the lookup below.
        AppState.updateSelectionCounts();
        if (position == 0 || position == 1) {
            // A zero count clears the text and sets the frame to color 0, which is fully
            // transparent, so no badge shows.
            if (albums.get(position).count == 0) {
                holder.countText.setText("");
                holder.countFrame.setBackgroundColor(0);
            } else {
                holder.countText.setText(albums.get(position).count + "");
                holder.countFrame.setBackgroundResource(R.drawable.album_select_countbg);
            }
        } else {
            int size = AppState.selectionCounts.size();
            // The badge is cleared first because a recycled holder may still show the previous
            // row's badge. If no entry matches this album's bucketId, it stays empty. The loop
            // does not stop at a match, so with duplicate bucketIds the last matching entry
            // decides.
            holder.countText.setText("");
            holder.countFrame.setBackgroundColor(0);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (AppState.selectionCounts.get(i).bucketId.equals(albums.get(position).bucketId)) {
                        if (AppState.selectionCounts.get(i).count == 0) {
                            holder.countText.setText("");
                            holder.countFrame.setBackgroundColor(0);
                        } else {
                            holder.countText.setText(AppState.selectionCounts.get(i).count + "");
                            holder.countFrame.setBackgroundResource(R.drawable.album_select_countbg);
                        }
                    }
                }
            }
        }
    }

    private void bindHeader(AlbumViewHolder holder) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGridCell:
                // The tag holds the Integer set in bindAlbum. String.valueOf and parseInt turn it
                // back into an int. The context must be an AlbumListActivity, or the cast throws
                // ClassCastException.
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                ((AlbumListActivity) context).onAlbumSelected(position);
                break;
        }
    }

    /**
     * The fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentCell;
        LinearLayout cell;
        ImageView photo;
        CustomTextView nameText, countText;
        FrameLayout countFrame;
        LinearLayout addButton;

        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }
}

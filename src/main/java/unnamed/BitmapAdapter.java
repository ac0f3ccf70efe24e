/*
 * Shows a list of in-memory bitmaps in a RecyclerView; a tap on one opens the album list. bindItem
 * sets each row's bitmap and a click listener. The listener stores the one-based position in
 * MainActivity.displayMode and then starts AlbumListActivity with a fixed location array and the
 * context cast to an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.activity.AlbumListActivity;
import evvetix.ramdaneidmoviemaker.tovideo.imagealbumselection.MainActivity;

import java.util.ArrayList;

public class BitmapAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<Bitmap> bitmaps;
    ArrayList<String> paths;

    public BitmapAdapter(Context context, ArrayList<Bitmap> bitmaps, ArrayList<String> paths) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        // The row count comes from bitmaps alone; the size of paths plays no part.
        return bitmaps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is passed on but not used to pick one.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    public void bindItem(final ImageViewHolder holder, final int position) {
        holder.image.setImageBitmap(bitmaps.get(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored one-based: tapping the first bitmap, at position 0, sets
                // displayMode to 1.
                MainActivity.displayMode = position + 1;
                int[] location = new int[2];
                // The new array is all zeros, so location ends up as {64, 0}.
                location[0] = location[0] + 64;
                // The context must be an Activity, or the cast throws ClassCastException when the
                // image is tapped.
                AlbumListActivity.start(location, (Activity) context, 0);
            }
        });
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listadater, parent, false);
        ImageViewHolder ivh = new ImageViewHolder(itemView);
        return ivh;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once, when the holder is created, so binding only sets
            // the bitmap and the listener.
            image = (ImageView) itemView.findViewById(R.id.item);
        }
    }
}

/*
 * Presents draft images in a ListPageFragment list through DraftAdapter. One constructor reads
 * every row from DraftDatabase and closes it right after. The other takes a ready list, such as
 * AppState.draftImages, and keeps it by reference, so the rows follow that list's current order.
 * The number shown in each row is its position plus one, not the image's selectedOrder.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import evvetix.ramdaneidmoviemaker.R;

import java.util.ArrayList;

/**
 * Lists draft images in the given order, numbered from 1: the drafts stored in DraftDatabase, or
 * the list it is given.
 */
public class DraftFragment extends ListPageFragment {

    public DraftFragment(Context context, ImageLoader imageLoader) {
        // The stored drafts are read synchronously, on the calling thread, while the fragment is
        // being constructed.
        this(context, imageLoader, readStoredDrafts(context));
    }

    public DraftFragment(Context context, ImageLoader imageLoader, ArrayList<DraftImage> drafts) {
        // Sets the inherited adapter field, which ListPageFragment.onCreateView attaches to its
        // RecyclerView.
        adapter = new DraftAdapter(context, imageLoader, drafts);
    }

    private static ArrayList<DraftImage> readStoredDrafts(Context context) {
        DraftDatabase database = new DraftDatabase(context);
        ArrayList<DraftImage> drafts = database.getImages();
        // The returned DraftImage objects are plain data, so the database can be closed before
        // they are shown.
        database.close();
        return drafts;
    }

    static class DraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final Context context;
        final ImageLoader imageLoader;
        final ArrayList<DraftImage> drafts;

        DraftAdapter(Context context, ImageLoader imageLoader, ArrayList<DraftImage> drafts) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.drafts = drafts;
        }

        @Override
        public int getItemCount() {
            return drafts.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the album row layout, so draft rows look the same as album rows.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_album_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View row = holder.itemView;
            String path = drafts.get(position).imagePath;
            // The stored path is passed to the loader and to Uri.parse exactly as stored.
            imageLoader.displayImage(path, (ImageView) row.findViewById(R.id.ivAlbumPhoto));
            ((TextView) row.findViewById(R.id.tvAlbumName)).setText(Uri.parse(path).getLastPathSegment());
            ((TextView) row.findViewById(R.id.tvCount)).setText(String.valueOf(position + 1));
            // Every draft counts as selected, so the badge background is always shown.
            row.findViewById(R.id.flCount).setBackgroundResource(R.drawable.album_select_countbg);
        }
    }
}

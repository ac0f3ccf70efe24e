/*
 * Supplies the home screen's fragment pager. The page count comes from the constructor, and every
 * position gets a new list page backed by its own VideoAdapter. That adapter scans the app folder
 * under external storage once, in its constructor. It keeps the names ending in ".mp4" and sorts
 * their full paths, so files added later only appear when a new adapter is built. Each bound row
 * shows the file name, and a tap hands the full path to the hosting MainActivity's shareVideo.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.imagealbumselection.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The home screen's pages. Each is My videos: the .mp4 files in the app folder; a tap shares one
 * through MainActivity.shareVideo.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Number of pages reported by getCount; it is set only by the constructor.
     */
    int tabCount;
    /**
     * Passed on to each VideoAdapter, where row taps cast it to MainActivity, so it must be that
     * activity.
     */
    Context context;

    public MainPagerAdapter(FragmentManager fm, int tabCount, Context context, ImageLoader imageLoader) {
        super(fm);
        this.tabCount = tabCount;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is not consulted, so every page lists the same videos, and each call
        // rescans the folder.
        return ListPageFragment.of(new VideoAdapter(context));
    }

    static class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final Context context;
        final ArrayList<String> videos = new ArrayList<String>();

        VideoAdapter(Context context) {
            this.context = context;
            // listFiles returns null when the folder is missing or unreadable, which the check
            // below turns into an empty list.
            File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/" + context.getString(R.string.app_folder_name)).listFiles();
            if (files != null) {
                for (File f : files) {
                    // The match is case sensitive, so a name like "clip.MP4" is left out.
                    if (f.getName().endsWith(".mp4")) {
                        videos.add(f.getPath());
                    }
                }
            }
            // All paths share one folder, so sorting them orders rows by file name, e.g. eid.mp4
            // before trip.mp4.
            Collections.sort(videos);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
            // rows reuse the audio-list row layout.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_audio_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener keeps the path bound to this row; each rebind installs a
            // new listener.
            final String path = videos.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvDisplayName)).setText(new File(path).getName());
            holder.itemView.findViewById(R.id.rlGridCell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).shareVideo(path);
                }
            });
        }
    }
}

/*
 * Shows suggested apps as rows of icon and label, using GlobalMenuAdapter's item type. The list
 * starts empty and is replaced as a whole by setApps, which redraws it. Each row's icon is loaded
 * through the ImageLoader from an address built from a decoded base plus the item's package name,
 * and a tap sends a VIEW intent for the market: store page of that package.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
 * The suggested apps in rows like the drawer's: icon and name; a tap opens the app's store page.
 */
public class GiftAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ImageLoader imageLoader;
    /**
     * Starts as an empty list, so the adapter shows no rows until setApps is called.
     */
    ArrayList<GlobalMenuAdapter.GlobalMenuItem> apps = new ArrayList<GlobalMenuAdapter.GlobalMenuItem>();

    public GiftAppsAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setApps(ArrayList<GlobalMenuAdapter.GlobalMenuItem> apps) {
        // The caller's list is kept by reference; changing it later changes what the next bind
        // shows.
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_global_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GlobalMenuAdapter.GlobalMenuItem item = apps.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvLabel)).setText(item.label);
        // The icon address is the service's address, then the package name, then ".png".
        imageLoader.displayImage(StringDecoder.decode("B70912ACFC73EF255FEB6A2F31807360B21BC2E989782EE6C3D6CB545A76007B59640F79699F6C828F403A342313F2D7E79ADB812EA0CB852127EB9D0A2B846F362943B4387331450A2ED3487DE7581E") + item.packageName + ".png",
                (ImageView) holder.itemView.findViewById(R.id.ivIcon));
        // The listener is set again on every bind, so a recycled row always opens the app it
        // currently shows.
        holder.itemView.findViewById(R.id.llGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + item.packageName)));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }
}

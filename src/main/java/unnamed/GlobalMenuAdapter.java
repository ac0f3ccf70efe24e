/*
 * Backs the drawer list of suggested apps. Each entry shows a label and an icon fetched by URL,
 * and a tap opens that app's market details page. setEntries replaces the whole item list and
 * triggers a redraw. getView reuses rows through ItemViewHolder tags and binds the label, icon and
 * click handler. Each tap also starts a ClickCountTask, which sends the package name to a SOAP
 * service on a background thread and ignores any network or parse failure.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.view.CustomTextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class GlobalMenuAdapter extends ArrayAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * The entries live here rather than in ArrayAdapter's own storage, which is why getCount,
     * getItem and getItemId are overridden to read this list.
     */
    private final List<GlobalMenuItem> items = new ArrayList<GlobalMenuItem>();
    ImageLoader imageLoader;

    public GlobalMenuAdapter(Context context) {
        super(context, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The loader is configured in the constructor, so it is ready before the first getView
        // call displays an icon.
        initImageLoader();
    }

    private void initImageLoader() {
        // Runs on every adapter construction, so each new adapter applies this config again to the
        // instance from ImageLoader.getInstance().
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(400))
                        .build())
                .build();
        // The default options give icons memory and disk caching, RGB_565 bitmaps and a 400 ms
        // fade-in. The memory cache holds bitmaps through weak references.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public GlobalMenuItem getEntry(int i) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        return items.get(i);
    }

    public void setEntries(ArrayList<GlobalMenuItem> items) {
        // Clears the list before adding, so each call replaces the entries rather than appending
        // to them.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow an item when setEntries changes the
        // list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row gets its views looked up once and stored in its tag; a recycled row gets its
        // holder back from that tag.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = this.inflater.inflate(R.layout.item_global_menu, parent, false);
            holder.group = (LinearLayout) convertView.findViewById(R.id.llGroup);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.label = (CustomTextView) convertView.findViewById(R.id.tvLabel);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final GlobalMenuItem item = getEntry(position);
        holder.label.setText(item.label);

        DebugLog.log("GlobalMenuAdapter 2 -- " + StringDecoder.decode("B70912ACFC73EF255FEB6A2F31807360B21BC2E989782EE6C3D6CB545A76007B59640F79699F6C828F403A342313F2D7E79ADB812EA0CB852127EB9D0A2B846F362943B4387331450A2ED3487DE7581E"));
        // The icon URL is the decoded prefix followed by the item's package name and ".png".
        imageLoader.displayImage(StringDecoder.decode("B70912ACFC73EF255FEB6A2F31807360B21BC2E989782EE6C3D6CB545A76007B59640F79699F6C828F403A342313F2D7E79ADB812EA0CB852127EB9D0A2B846F362943B4387331450A2ED3487DE7581E") + item.packageName + ".png", holder.icon);

        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + item.packageName));
                // The click count is sent before the store is opened, whether or not the activity
                // then starts.
                new ClickCountTask(item.packageName).execute(new Void[0]);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        return convertView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    static class ItemViewHolder {
        LinearLayout group;
        ImageView icon;
        CustomTextView label;

        private ItemViewHolder() {
        }
    }

    class ClickCountTask extends AsyncTask {

        /**
         * permitAll is applied on the task's worker thread before the network call.
         */
        final StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        String packageName;

        public ClickCountTask(String packageName) {
            this.packageName = packageName;
        }

        protected String sendClickCount(Void... voids) {
            StrictMode.setThreadPolicy(threadPolicy);
            // Builds a SOAP 1.1 request with one property, packagename. dotNet is set so that
            // ksoap2 formats the request the way .NET web services expect.
            SoapObject request = new SoapObject("ns_songlist", "clickcount_bypackagename");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            PropertyInfo pinfo = new PropertyInfo();
            pinfo.setName("packagename");
            pinfo.setValue(packageName);
            request.addProperty(pinfo);
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.dotNet = true;
            try {
                DebugLog.log("GlobalMenuAdapter bg 1 -- " + StringDecoder.decode("B70912ACFC73EF255FEB6A2F31807360B21BC2E989782EE6C3D6CB545A76007B1FB10A3E9CFDAFE961BE1E86FA70DA4FEAE8A515268E0A2513E56DD8D255B36E"));
                HttpTransportSE androidHttpTransport =  new HttpTransportSE(StringDecoder.decode("B70912ACFC73EF255FEB6A2F31807360B21BC2E989782EE6C3D6CB545A76007B1FB10A3E9CFDAFE961BE1E86FA70DA4FEAE8A515268E0A2513E56DD8D255B36E"));
                // The SOAP action is the namespace and method name joined by a slash. The response
                // is never read, and failures are swallowed, so the method returns null in every
                // case.
                androidHttpTransport.call("ns_songlist/clickcount_bypackagename", soapEnvelope);
            } catch (SocketTimeoutException e) {

            } catch (IOException | XmlPullParserException e) {

            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute(new Void[0]) passes that array itself as params, so the cast to Void[]
            // succeeds.
            return sendClickCount((Void[]) params);
        }
    }

    public static class GlobalMenuItem {
        public String label;
        public String packageName;
        /**
         * In GlobalMenuView this is the entry's position in AppConfig.suggestedApps, so it can
         * differ from the item's position in the adapter.
         */
        public int index;

        private GlobalMenuItem() {
        }

        public GlobalMenuItem(String label, String packageName, int index) {
            this.label = label;
            this.packageName = packageName;
            this.index = index;
        }
    }

}

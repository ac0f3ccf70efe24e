/*
 * A ListView for the navigation drawer, with a fixed header of action buttons above a list of
 * suggested apps that are not installed on the device. populate is called once after construction.
 * It adds the header, attaches a GlobalMenuAdapter and, when the network is available, starts
 * MenuItemsLoader. The loader builds the suggestion entries on a background thread and hands them
 * to the adapter on the main thread through the adapter, menuItems and suggestionLayout fields.
 * Header taps are first reported to the listener given to setOnHeaderClickListener, then start the
 * matching activity, store page or share chooser.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.activity.DraftActivity;
import evvetix.ramdaneidmoviemaker.tovideo.activity.GiftThemeListActivity;

import java.util.ArrayList;

public class GlobalMenuView extends ListView implements View.OnClickListener {
    private Context context;
    LinearLayout draftButton, themesButton, rateButton, moreButton, shareButton, suggestionLayout;
    ArrayList<GlobalMenuAdapter.GlobalMenuItem> menuItems;
    private GlobalMenuAdapter adapter;
    private HeaderClickListener headerClickListener;

    public GlobalMenuView(Context context) {
        super(context);
        this.context = context;
        configureList();
    }

    private boolean isPackageInstalled(String packagename) {
        try {
            // getPackageInfo throws when the package is absent; any exception is treated as not
            // installed.
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void configureList() {
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_dark));
        // A divider height of 0 means the divider drawable takes up no space between rows.
        setDividerHeight(0);
        setBackgroundColor(Color.WHITE);
    }

    private void setupAdapter() {
        adapter = new GlobalMenuAdapter(getContext());
        setAdapter(adapter);

    }

    private void addHeader() {
        setHeaderDividersEnabled(true);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_global_menu_header, null);
        draftButton = (LinearLayout) header.findViewById(R.id.lldraft);
        draftButton.setOnClickListener(this);
        themesButton = (LinearLayout) header.findViewById(R.id.llgetthemes);
        themesButton.setOnClickListener(this);
        rateButton = (LinearLayout) header.findViewById(R.id.llrateus);
        rateButton.setOnClickListener(this);
        moreButton = (LinearLayout) header.findViewById(R.id.llmorebydeveloper);
        moreButton.setOnClickListener(this);
        shareButton = (LinearLayout) header.findViewById(R.id.lltellafriend);
        shareButton.setOnClickListener(this);
        suggestionLayout = (LinearLayout) header.findViewById(R.id.llsuggestion);
        // The suggestion section stays hidden until the loader finds at least one entry to show.
        suggestionLayout.setVisibility(View.GONE);
        addHeaderView(header);
    }

    public void populate() {
        // The header is added before setAdapter, because older Android versions throw
        // IllegalStateException when addHeaderView follows setAdapter.
        addHeader();
        setupAdapter();
        // Without a network the loader never runs, so the suggestion section stays hidden and the
        // list is empty.
        if (AppState.isNetworkAvailable(context)) {
            new MenuItemsLoader().execute(new Void[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, header taps do nothing at all, not even start an activity.
        if (headerClickListener != null) {
            headerClickListener.onGlobalMenuHeaderClick(v);
            switch (v.getId()) {
                case R.id.lldraft:
                    context.startActivity(new Intent(context, DraftActivity.class));
                    break;
                case R.id.llgetthemes:
                    Intent intent = new Intent(context, GiftThemeListActivity.class);
                    intent.putExtra("ifFromDrawer",true);
                    context.startActivity(intent);
                    break;
                case R.id.llrateus:
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                    }
                    break;
                case R.id.llmorebydeveloper:
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
                    break;
                case R.id.lltellafriend:
                    try {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ramdan Eid Movie Maker App");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Create your Ramdan Eid Movie By - https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        // A chooser lets the user pick the sharing app; any exception while
                        // starting it is ignored.
                        context.startActivity(Intent.createChooser(shareIntent, "Share Application"));
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    // The activity is expected to implement HeaderClickListener
    public void setOnHeaderClickListener(ToolbarMenuActivity toolbarMenuActivity) {
        // The cast throws ClassCastException if the activity does not implement
        // HeaderClickListener.
        this.headerClickListener = (HeaderClickListener) toolbarMenuActivity;
    }

    public interface HeaderClickListener {
        void onGlobalMenuHeaderClick(View view);
    }

    public class MenuItemsLoader extends AsyncTask {
        @Override
        protected void onPreExecute() {
            try {
                // Runs on the main thread before doInBackground, so AppConfig.packageName is set
                // before the apps are loaded; on any exception it falls back to a fixed package
                // name.
                AppConfig.packageName = context.getPackageName();
            } catch (Exception e) {
                AppConfig.packageName = "com.birthdayvideo.maker";
            }
        }

        public Boolean loadItems(Void... voids) {
            // A fresh list on every run, so results from a previous run are not mixed in.
            menuItems = new ArrayList<>();
            AppConfig.suggestedApps = new GiftAppsLoader().loadApps();
            if (AppConfig.suggestedApps == null) {
                // With no app list, false is returned and onItemsLoaded leaves the section hidden.
                return false;
            }

            for (int i = 0; i < AppConfig.suggestedApps.length; i++) {
                // Each entry is "package,title": "a.b.c,Some App" gives package "a.b.c" and title
                // "Some App". An entry without a comma throws ArrayIndexOutOfBoundsException on
                // item[1], and a title containing a comma is cut at the first one.
                String[] item = AppConfig.suggestedApps[i].split(",");
                String packagename = item[0];
                String title = item[1];
                // Installed apps are skipped, but i is kept as the index: if entry 0 is installed,
                // the first item added carries index 1.
                if (!isPackageInstalled(packagename)) {
                    menuItems.add(new GlobalMenuAdapter.GlobalMenuItem(title, packagename, i));
                }
            }
            return true;
        }

        protected void onItemsLoaded(Boolean loaded) {
            // Runs on the main thread from onPostExecute, so the views can be touched here. The
            // section is shown only when at least one app is not yet installed.
            if (loaded && menuItems.size() > 0) {
                suggestionLayout.setVisibility(View.VISIBLE);
                adapter.setEntries(menuItems);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return loadItems((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onItemsLoaded((Boolean) result);
        }
    }
}

/*
 * A base activity that sets up a toolbar and a navigation drawer menu whenever a subclass calls
 * setContentView. After the layout is set, it finds the toolbar and gives it a menu icon that
 * opens the drawer. Unless shouldInitMenu returns false, it then creates a GlobalMenuView,
 * registers the activity as its header listener, adds the menu to the flGlobalMenu container and
 * populates it.
 */
package unnamed;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import evvetix.ramdaneidmoviemaker.R;

public class ToolbarMenuActivity extends BaseActivity {
    Toolbar toolbar;
    GlobalMenuView menu;

    private void initMenu() {
        menu = new GlobalMenuView(this);
        menu.setOnHeaderClickListener(this);
        ((ViewGroup) findViewById(R.id.flGlobalMenu)).addView(menu);
    }

    protected void initToolbar() {
        // Layouts without a maintoolbar view get no navigation icon and no drawer handler.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.btn_menu);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DrawerLayout) findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
                }
            });
        }

    }

    /**
     * Subclasses return false to skip building and loading the drawer menu.
     */
    protected boolean shouldInitMenu() {
        return true;
    }

    protected void loadMenu() {
        // populate adds a header each time it runs, so it is called once per menu.
        menu.populate();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The super call comes first so that the findViewById calls below search the new layout.
        super.setContentView(layoutResID);
        toolbar = (Toolbar) findViewById(R.id.maintoolbar);
        initToolbar();

        // The menu is built only after the layout is set, because initMenu looks up the
        // flGlobalMenu container in it.
        if (shouldInitMenu()) {
            initMenu();
            loadMenu();
        }
    }
}

package unnamed;

import android.support.v7.widget.Toolbar;

import evvetix.ramdaneidmoviemaker.R;

public class ToolbarMenuActivity extends BaseActivity {
    Toolbar toolbar;
    GlobalMenuView menu;

    private void initMenu() {
        menu = new GlobalMenuView(this);
        menu.setOnHeaderClickListener(this);
    }

    protected void initToolbar() {
        if (toolbar != null) {

        }

    }

    protected boolean shouldInitMenu() {
        return true;
    }

    protected void loadMenu() {
        menu.populate();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up only after super.setContentView has inflated the layout; null when the layout
        // has no maintoolbar.
        toolbar = (Toolbar) findViewById(R.id.maintoolbar);
        initToolbar();

        // Subclasses return false from shouldInitMenu to skip building the menu.
        if (shouldInitMenu()) {
            initMenu();
            loadMenu();
        }
    }
}

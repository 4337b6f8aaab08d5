/*
 * Base for dashboard screens; subclasses report whether they are the root screen and whether they
 * show a content ad. onCreate hides the up arrow on the root screen; otherwise it finds this
 * activity's position in getActivityClassNames by full class name. It then loads the content ad if
 * wanted and always notifies AdLoader. The options menu adds a share action that is always shown;
 * selection tries share first, then ConfigLoader, then the superclass.
 */
package com.mivorio.dev680484.app817127;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    protected abstract boolean isRootScreen();
    protected abstract boolean hasContentAd();

    /**
     * Index of this activity in getActivityClassNames; it stays -1 on the root screen or when no
     * name matches.
     */
    int selectedIndex = -1;
    private ImageView imageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle instance) {
        super.onCreate(instance);

        if(isRootScreen()) {
            final ActionBar actionBar =
                    getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if(selectedIndex == -1) {
            // The listed names are relative to the package, so each is prefixed with the package
            // name and a dot before being compared with the runtime class name.
            String[] activityNames = getActivityClassNames();
            String currentActivity = getClass().getName();
            String packageName = getPackageName();
            selectedIndex = -1;
            int count = activityNames.length;
            for(int i = 0; i < count; i++) {
                if(currentActivity.equals(packageName +
                        "." + activityNames[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        if(hasContentAd()) {
            // The ad view is looked up in the layout set during super.onCreate; findViewById
            // returns null if that layout has no contentAdLayout.
            AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
        }
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if(inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code on top of the inflated menu, with its icon and always-show flag set here.
        MenuItem item = menu.add(0, R.id.share, 0,
            R.string.options_menu_share);
        if(item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Share is consumed first, and ConfigLoader sees only items that are not share; anything
        // neither handles goes to the superclass.
        if(id == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            // short circuit below code
            return true;
        } else if(ConfigLoader.handleOptionsItem(this, item)) {
            return true;
        }
        if(super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

/*
 * Shows the pro mode layout under a toolbar whose left-arrow home button closes the screen;
 * onCreate builds the view and onOptionsItemSelected handles the home tap.
 */
package com.bridabex.gurleensethi.captiveportalx.view.promode;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseActivity;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.ToolbarKt;

/**
 * Pro mode screen, opened from the drawer. It only describes pro mode; there is no purchase here.
 */
public final class ProModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_mode);
        // The toolbar is looked up only after setContentView, so the views of activity_pro_mode
        // exist when it is searched for.
        Toolbar toolbar = (Toolbar) findCachedViewById(AppResources.ViewIds.toolbar);
        ToolbarKt.setupToolbar(toolbar, this, R.drawable.ic_arrow_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home tap finishes the activity but still falls through to the superclass, whose
        // result is returned for every item, the home item included.
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

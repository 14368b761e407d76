/*
 * Shows the About screen. onCreate picks the theme from the stored preference, inflates the
 * layout, sets a Toolbar with an up arrow as the action bar and fills in the version text; the up
 * arrow closes the screen.
 */
package com.fendalix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

/**
 * About screen: the app's name and version under a Toolbar.
 */
public class AboutActivity extends AppCompatActivity {

    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPreferences = new MyPreferences(this);
        // Preference "0" picks the light theme and anything else the black one.
        if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
            setTheme(R.style.AppThemeNew);
        } else {
            setTheme(R.style.AppThemeBlack);
        }
        // The theme has to be set before this call, because the inflated views take their
        // attributes from it.
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MyTextView txtVersion = (MyTextView) findViewById(R.id.txtVersion);
        // The version string fills the placeholder of the screens_version format string.
        txtVersion.setText(getString(R.string.screens_version, Utils.getAppVersion(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Toolbar's up arrow, and finishing goes back to the previous
        // screen. Any other item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

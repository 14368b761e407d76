/*
 * Hosts FavouriteNewsFragment in R.id.container2 below a toolbar with an up arrow. onCreate reads
 * the saved theme, where a stored "0" or no value at all gives the light theme, and sets it before
 * the layout is inflated so the views use it. Any exception during this setup is printed rather
 * than rethrown, leaving the screen as far as it got.
 */
package com.fendalix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fendalix.R;
import com.fendalix.ui.fragment.FavouriteNewsFragment;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;

public class FavouriteActivity extends AppCompatActivity {

    MyPreferences myPreferences;
    Toolbar toolbar;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            myPreferences = new MyPreferences(this);
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                setTheme(R.style.AppThemeNew);
            } else {
                setTheme(R.style.AppThemeBlack);
            }
            setContentView(R.layout.activity_fav);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A recreated screen gets its list back from the fragment manager.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.container2, FavouriteNewsFragment.newInstance()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sets up the main screen. It applies the light or black theme saved in preferences, then inflates
 * the layout with its toolbar, tab strip and pager. It then picks the starting tab from the intent
 * that launched it.
 */
package com.fendalix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.flyco.tablayout.SlidingTabLayout;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

public class MainActivity extends AppCompatActivity
{
    private static long back_pressed;

    CoordinatorLayout coordinatorLayout;

    int tabPosition;

    SlidingTabLayout slidingTabLayout;

    MyPreferences myPreferences;
    private ViewPager mPager;
    /**
     * Tab labels in display order: home, Tamil, English, then alerts.
     */
    String TITLES[] = {
            "Home",
            "தமிழ்",
            "English",
            "Alerts"};

    AsyncTask<Void, Void, Void> mRegisterTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myPreferences = new MyPreferences(this);
        // setTheme has to run before setContentView so that the inflated views pick up the theme.
        // A missing key reads as "0" and gives AppThemeNew; any other stored value gives
        // AppThemeBlack.
        if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
            setTheme(R.style.AppThemeNew);
        } else {
            setTheme(R.style.AppThemeBlack);
        }

        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        Utils.setCustomActionBar(this, getSupportActionBar(), " VPNews24");

        myPreferences = new MyPreferences(this);




        mPager = (ViewPager) findViewById(R.id.viewpager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        slidingTabLayout.setTextsize(16);
        slidingTabLayout.setTextBold(true);

        // The extra defaults to 0 when absent. Both branches store its value unchanged, so an
        // extra of 3 gives tab 3 and an extra of 1 gives tab 1.
        int come_from = getIntent().getIntExtra(Define.TAG_COME_FROM, 0);
        if (come_from == 3) {
            tabPosition = 3;
        } else {
            tabPosition = come_from;
        }

    }


}

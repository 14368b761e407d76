/*
 * Pages over PushData records and creates a DetailedNewsFragment for each position with the stored
 * comeFrom flag. The count is the list size, so the list must not be null.
 */
package com.fendalix.ui.readnews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fendalix.database.PushData;

import java.util.ArrayList;

public class ReadPushNewsAdater extends FragmentStatePagerAdapter {

    ArrayList<PushData> latestNewsList;
    int comeFrom;

    public ReadPushNewsAdater(FragmentManager fm, ArrayList<PushData> latestNewsList, int comeFrom) {
        super(fm);
        this.latestNewsList = latestNewsList;
        this.comeFrom = comeFrom;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from the pager and range from 0 to getCount minus one.
        return DetailedNewsFragment.newInstance(latestNewsList.get(position), comeFrom);
    }

    @Override
    public int getCount() {
        return latestNewsList.size();
    }
}

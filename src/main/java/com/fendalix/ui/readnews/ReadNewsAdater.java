/*
 * Pages over a list of NewsItem and builds a DetailedNewsFragment for each position, using the
 * comeFrom flag it stores. The page count follows the list size.
 */
package com.fendalix.ui.readnews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fendalix.model.news.NewsItem;

import java.util.ArrayList;

public class ReadNewsAdater extends FragmentStatePagerAdapter {


    ArrayList<NewsItem> listItem;
    int comeFrom;

    public ReadNewsAdater(FragmentManager fm, ArrayList<NewsItem> mDataSet, int comeFrom) {
        super(fm);
        this.listItem = mDataSet;
        this.comeFrom = comeFrom;
    }


    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, so this index stays in range.
        return DetailedNewsFragment.newInstance(listItem.get(position), comeFrom);
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

}

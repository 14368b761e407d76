/*
 * Feeds a pager with one CategoryListFragment per category. Each page's fragment receives its
 * category serialized to JSON, and its title comes from the TAG_TITLE entry of the matching map in
 * listTitle. The page count follows listTitle, so both lists must line up by index, and
 * categoryConficItems must be at least as long as listTitle.
 */
package com.fendalix.ui.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.utils.Define;
import com.fendalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryNewsAdapter extends FragmentStatePagerAdapter {
   ArrayList<HashMap<String,String>> listTitle;
   ArrayList<CategoryConficItem> categoryConficItems;

    public CategoryNewsAdapter(FragmentManager fm, ArrayList<CategoryConficItem> categoryConficItems, ArrayList<HashMap<String,String>> listTitle) {
        super(fm);
        this.listTitle = listTitle;
        this.categoryConficItems = categoryConficItems;
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryListFragment.newInstance(Utils.toJSONString(categoryConficItems.get(position)));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.listTitle.get(position).get(Define.TAG_TITLE);
    }

    @Override
    public int getCount() {
        return this.listTitle.size();
    }
}

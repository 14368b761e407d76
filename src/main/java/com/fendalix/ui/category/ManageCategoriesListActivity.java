/*
 * Lets the user pick which news categories are shown and returns to CategoryNewsActivity once at
 * least one is picked. Each choice is stored through MyPreferences as "1" or "0" under "category_"
 * plus the category title. onCreate applies the theme, sets up a two-column grid and reads the
 * stored category config string; onStart parses that string and hands its item list to
 * ManageCategoriesListAdapter, which toggles single entries. The menu's check item flips all
 * entries at once. Up, the OK item and back all go through checkCategoriesSelect before openHome.
 */
package com.fendalix.ui.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.WaveSwipeRefreshLayout;
import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.model.news.category.CategoryConfig;
import com.fendalix.ui.adapter.OnItemClickedItems;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

public class ManageCategoriesListActivity extends AppCompatActivity implements OnItemClickedItems {
    Context context;
    ActionBar actionBar;
    /**
     * Item list parsed in onStart and passed to the adapter; it stays null until onStart succeeds,
     * and the menu handlers and checkCategoriesSelect all read it.
     */
    ArrayList<CategoryConficItem> categoryConficItem;
    ManageCategoriesListAdapter adapterList;
    RecyclerView recyclerView;
    MyPreferences myPreferences;
    CategoryConfig categoryConfig;
    /**
     * Raw serialized CategoryConfig, read once in onCreate and parsed on every onStart; null when
     * nothing is stored under that key.
     */
    String configData;
    WaveSwipeRefreshLayout mSwipeRefreshLayout = null;
    private RecyclerView.LayoutManager mLayoutManager;
    private Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            myPreferences = new MyPreferences(ManageCategoriesListActivity.this);
            // A theme value of "0", which is also the default when the key is unset, picks the
            // light theme; any other value picks the black one. setTheme has to run before
            // setContentView so the views are inflated with the chosen theme.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                setTheme(R.style.AppThemeNew);
            } else
                setTheme(R.style.AppThemeBlack);

            setContentView(R.layout.activity_categorieslist);
            mSwipeRefreshLayout = (WaveSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            mSwipeRefreshLayout.setEnabled(false);
            myPreferences = new MyPreferences(ManageCategoriesListActivity.this);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            context = ManageCategoriesListActivity.this;
            Utils.setCustomActionBar(ManageCategoriesListActivity.this, actionBar, "Select Categories");
            recyclerView = (RecyclerView) findViewById(R.id.rList);
            recyclerView.setHasFixedSize(true);
            // Two columns, so categories are laid out in pairs, row by row.
            mLayoutManager = new GridLayoutManager(ManageCategoriesListActivity.this, 2);
            recyclerView.setLayoutManager(mLayoutManager);
            configData = myPreferences.getString(Define.TAG_CATEGORY_CONFIG, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onStart() {
        super.onStart();
        try {
            // This runs on every onStart, so the adapter is rebuilt from the stored config each
            // time the screen comes back. Any failure while parsing or building, such as no stored
            // config, is printed and closes the screen, which has nothing to pick from.
            categoryConfig = (CategoryConfig) Utils.getObjectFromString(configData, CategoryConfig.class);
            categoryConficItem = categoryConfig.getCatConfig();
            adapterList = new ManageCategoriesListAdapter(ManageCategoriesListActivity.this, categoryConficItem);
            recyclerView.setAdapter(adapterList);


        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categorie, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.ic_menu_categories_check:
                // TAG_CATEGORY_SELECT_ALL is true when unset and records which way the next press
                // goes. When true, every entry except index 0 is set to "0", so the first category
                // keeps its current value; when false, every entry including index 0 is set to
                // "1". Each press then swaps the first menu item's icon, flips the flag and has
                // the adapter rebind so the check marks are drawn again. Example: three categories
                // all at "1" with the flag true become "1","0","0" after one press.
                if (myPreferences.getBoolean(Define.TAG_CATEGORY_SELECT_ALL, true)) {
                    for (int i = 0; i < categoryConficItem.size(); i++) {
                        if (i != 0) {
                            final String key = "category_" + (categoryConficItem.get(i).getTitle());
                            myPreferences.setString(key, "0");
                        }
                    }
                    menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_uncheck_w));
                    myPreferences.setBoolean(Define.TAG_CATEGORY_SELECT_ALL, false);
                    adapterList.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < categoryConficItem.size(); i++) {
                        final String key = "category_" + (categoryConficItem.get(i).getTitle());
                        myPreferences.setString(key, "1");
                    }
                    menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_check_w));
                    myPreferences.setBoolean(Define.TAG_CATEGORY_SELECT_ALL, true);
                    adapterList.notifyDataSetChanged();
                }
                return true;

            case android.R.id.home:
                // Up is handled the same way as OK and back: the screen is left only when
                // something is selected.
                if (checkCategoriesSelect()) {
                    openHome();
                } else {
                    Toast.makeText(ManageCategoriesListActivity.this, "Please select atleast one section!", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.ic_menu_categories_ok:

                if (checkCategoriesSelect()) {
                    openHome();
                } else {
                    Toast.makeText(ManageCategoriesListActivity.this, "Please select atleast one section!", Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    public void openHome() {
        Intent intent = new Intent(ManageCategoriesListActivity.this, CategoryNewsActivity.class);
        // CLEAR_TOP drops any activities above an existing CategoryNewsActivity in the task, and
        // finish removes this screen, so it is not left behind in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Counts entries whose stored value is "0", with a missing key also counting as "0". Returns
     * true when that count is smaller than the list size, that is, when at least one entry holds
     * some other value. Example: four categories with "0","1","0","0" give a count of 3, so true;
     * all "0" gives 4, so false. An empty list gives 0 against 0, so false. Titles form the keys,
     * so two items with the same title share one stored value.
     */
    public boolean checkCategoriesSelect() {
        int count = 0;
        for (int i = 0; i < categoryConficItem.size(); i++) {
            final String key = "category_" + (categoryConficItem.get(i).getTitle());
            if (myPreferences.getString(key, "0").equals("0")) {
                count++;
            }
        }
        Log.d("count", count + "");
        Log.d("count", categoryConficItem.size() + "");
        return count != categoryConficItem.size();
    }

    /**
     * Back is swallowed with a toast while nothing is selected; otherwise it returns to a rebuilt
     * home, as up and OK do.
     */
    @Override
    public void onBackPressed() {
        if (checkCategoriesSelect()) {
            openHome();
        } else {
            Toast.makeText(ManageCategoriesListActivity.this, "Please select atleast one section!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnItemClickedItems(int position) {

    }
}

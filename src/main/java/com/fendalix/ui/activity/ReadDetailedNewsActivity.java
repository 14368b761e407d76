package com.fendalix.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.PushData;
import com.fendalix.model.news.NewsItem;
import com.fendalix.ui.readnews.ReadNewsAdater;
import com.fendalix.ui.readnews.ReadPushNewsAdater;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

/**
 * The story reader: a pager of DetailedNewsFragment pages below a toolbar. TAG_COME_FROM 0 (a news
 * list row) pages the single "newsItem" extra. 1 (the alert list) and 3 (a push notification) page
 * the push rows given as JSON in TAG_SEC_NEWS_DATA, opened at TAG_POSITION; that row is marked read.
 * For 3 the pager holds every stored push, opened at the pushed one.
 */
public class ReadDetailedNewsActivity extends AppCompatActivity {

    MyPreferences myPreferences;
    DatabaseHandler db;
    Toolbar toolbar;
    ActionBar actionBar;
    ViewPager viewPager;
    int comeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            myPreferences = new MyPreferences(this);
            // "0" picks the light theme and anything else the black one, before setContentView.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                setTheme(R.style.AppThemeNew);
            } else {
                setTheme(R.style.AppThemeBlack);
            }
            setContentView(R.layout.activity_read_detailed_news);
            db = new DatabaseHandler(this);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            Utils.setCustomActionBar(this, actionBar, getIntent().getStringExtra(Define.TAG_TITLE));
            viewPager = (ViewPager) findViewById(R.id.viewpager_readNews);
            comeFrom = getIntent().getIntExtra(Define.TAG_COME_FROM, 1);
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as ReadNewsActivity.initData, with the list item taken from the intent.
     */
    public void initData() {
        if (comeFrom == 0) {
            try {
                NewsItem newsItem = (NewsItem) Utils.getObjectFromString(getIntent().getStringExtra("newsItem"), NewsItem.class);
                ArrayList<NewsItem> mDataSet = new ArrayList<>();
                mDataSet.add(newsItem);
                viewPager.setAdapter(new ReadNewsAdater(getSupportFragmentManager(), mDataSet, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (comeFrom == 1 || comeFrom == 3) {
            try {
                int position = getIntent().getIntExtra(Define.TAG_POSITION, 0);
                ArrayList<PushData> latestNewsList = (ArrayList<PushData>) Utils.getObjectFromString(
                        getIntent().getStringExtra(Define.TAG_SEC_NEWS_DATA), new TypeReference<ArrayList<PushData>>() {
                        });
                db.updatePushData("0", "" + latestNewsList.get(position).get_id());
                // For 3 the intent's list is replaced by all stored pushes, opened at the intent's
                // first row.
                if (comeFrom == 3) {
                    int pushedId = latestNewsList.get(0).get_id();
                    latestNewsList = db.getAllPushData();
                    for (int i = 0; i < latestNewsList.size(); i++) {
                        if (latestNewsList.get(i).get_id() == pushedId) {
                            position = i;
                            break;
                        }
                    }
                }
                viewPager.setAdapter(new ReadPushNewsAdater(getSupportFragmentManager(), latestNewsList, 1));
                viewPager.setCurrentItem(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back from settings opened on a story: the pages are rebuilt when a setting changed there, so
     * the new font size (or image/theme choice) applies to the story.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (myPreferences.getBoolean(Define.TAG_CHANGE_FLAG, false)) {
            recreate();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

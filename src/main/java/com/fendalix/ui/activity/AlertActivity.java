/*
 * Lists the stored push messages and opens the reader on one. onCreate sets the theme, toolbar,
 * database handle, icon font and an adapter that reads pushDataList. onResume replaces that list
 * from the database and tells the adapter, so rows appear only once the screen resumes. A tap
 * sends the whole list as JSON with the tapped position and source 1. The reader uses these to
 * page through every row and mark the tapped one read.
 */
package com.fendalix.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.PushData;
import com.fendalix.model.news.PushMsg;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

/**
 * The stored pushes, newest first, with unread rows marked. A row opens the reader on that push
 * with all rows, so the reader can page through them.
 */
public class AlertActivity extends AppCompatActivity {

    MyPreferences myPreferences;
    DatabaseHandler db;
    ActionBar actionBar;
    ListView listView;
    /**
     * Starts empty so the adapter has a list to count before onResume fills it. onResume swaps in
     * a new list object; this works because the adapter reads this field on every call.
     */
    ArrayList<PushData> pushDataList = new ArrayList<PushData>();
    AlertAdapter adapter;
    Typeface iconFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            myPreferences = new MyPreferences(this);
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                setTheme(R.style.AppThemeNew);
            } else {
                setTheme(R.style.AppThemeBlack);
            }
            setContentView(R.layout.activity_alert);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            Utils.setCustomActionBar(this, actionBar, getString(R.string.push_alerts_title));
            db = new DatabaseHandler(this);
            // Loaded once and applied to the unread mark of each newly inflated row.
            iconFont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
            listView = (ListView) findViewById(R.id.list_alert);
            adapter = new AlertAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(AlertActivity.this, ReadDetailedNewsActivity.class);
                    // The list is sent as it stands when tapped, so the position points at the
                    // same row in the reader.
                    intent.putExtra(Define.TAG_SEC_NEWS_DATA, Utils.toJSONString(pushDataList));
                    intent.putExtra(Define.TAG_POSITION, position);
                    // Source 1 makes the reader treat the extra as push rows, not as a single news
                    // item.
                    intent.putExtra(Define.TAG_COME_FROM, 1);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the rows each time the list comes back, so a push read in the reader loses its mark.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // getAllPushData's result replaces the field, and notifyDataSetChanged makes the
            // adapter count and bind the new list.
            pushDataList = db.getAllPushData();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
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

    /**
     * One row per stored push: title and paper of its PushMsg, the mark shown while its status is
     * "1" (unread).
     */
    class AlertAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pushDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return pushDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The stored row id, so item ids follow database rows rather than positions.
            return pushDataList.get(position).get_id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only freshly inflated rows get the icon font; recycled rows keep the font set when
            // they were made.
            if (convertView == null) {
                convertView = LayoutInflater.from(AlertActivity.this).inflate(R.layout.alert_list_item, parent, false);
                FontManager.markAsIconContainer(convertView.findViewById(R.id.txt_unread), iconFont);
            }
            MyTextView txtTitle = (MyTextView) convertView.findViewById(R.id.txt_title);
            MyTextView txtPaper = (MyTextView) convertView.findViewById(R.id.txt_paper);
            MyTextView txtUnread = (MyTextView) convertView.findViewById(R.id.txt_unread);
            PushData pushData = pushDataList.get(position);
            // The push JSON is parsed on every bind. When this yields null, the title and paper
            // texts are left as the recycled view had them.
            PushMsg pushMsg = (PushMsg) Utils.getObjectFromString(pushData.get_push_message(), PushMsg.class);
            if (pushMsg != null) {
                txtTitle.setText(pushMsg.getTitle());
                txtPaper.setText(pushMsg.getNewsPaper());
            }
            // With the literal on the left, a null status counts as read and does not throw.
            boolean unread = "1".equals(pushData.get_status());
            // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not it
            // shows.
            txtUnread.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}

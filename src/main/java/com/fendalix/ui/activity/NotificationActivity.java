/*
 * Binds the notification screen to preferences. onCreate sets the theme and toolbar. bindSwitch
 * then ties each switch to a boolean key, two buttons show the stored quiet-hour times, and the
 * category list is built from the stored category config JSON. Taps on the time buttons go through
 * pickTime, which writes the chosen time straight to preferences. Every change is saved as it is
 * made, and nothing is written when the screen closes.
 */
package com.fendalix.ui.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;

import com.fendalix.R;
import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.model.news.category.CategoryConfig;
import com.fendalix.ui.adapter.NotificationPaperListViewAdapter1;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Notification settings read by the push service: push on/off, mute, grouped notifications, quiet
 * hours ("HH:mm" start and end) and a push toggle per stored category ("push_<id>"). While push
 * is off the list refuses toggles.
 */
public class NotificationActivity extends AppCompatActivity {

    MyPreferences myPreferences;
    ActionBar actionBar;
    SwitchCompat switchPush, switchMute, switchGroup, switchSlipTime;
    Button btnStartTime, btnEndTime;
    ListView listView;
    /**
     * Stays an empty list when no category config is stored, so the adapter still gets a list.
     */
    ArrayList<CategoryConficItem> categoryItems = new ArrayList<CategoryConficItem>();
    NotificationPaperListViewAdapter1 adapter;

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
            setContentView(R.layout.activity_notification);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            Utils.setCustomActionBar(this, actionBar, getString(R.string.push_notification_title));
            switchPush = (SwitchCompat) findViewById(R.id.switch_push);
            switchMute = (SwitchCompat) findViewById(R.id.switch_mute);
            switchGroup = (SwitchCompat) findViewById(R.id.switch_group);
            switchSlipTime = (SwitchCompat) findViewById(R.id.switch_slip_time);
            btnStartTime = (Button) findViewById(R.id.btn_start_time);
            btnEndTime = (Button) findViewById(R.id.btn_end_time);
            listView = (ListView) findViewById(R.id.list_categories);

            // When nothing is stored yet, push defaults to on and mute, grouping and quiet hours
            // to off.
            bindSwitch(switchPush, Define.TAG_PUSH_NOTIFICATION, true);
            bindSwitch(switchMute, Define.TAG_MUTE_NOTIFICATION, false);
            bindSwitch(switchGroup, Define.TAG_GROUP_NOTIFICATION, false);
            bindSwitch(switchSlipTime, Define.TAG_SLIP_TIME, false);
            // Until a time is chosen, each button shows the push_no_time text instead of a time.
            btnStartTime.setText(myPreferences.getString(Define.TAG_SLIP_START_TIME, getString(R.string.push_no_time)));
            btnEndTime.setText(myPreferences.getString(Define.TAG_SLIP_END_TIME, getString(R.string.push_no_time)));

            // The category config JSON saved under this key; when it is missing, the list shows no
            // categories.
            String configData = myPreferences.getString(Define.TAG_CATEGORY_CONFIG, null);
            if (configData != null) {
                CategoryConfig categoryConfig = (CategoryConfig) Utils.getObjectFromString(configData, CategoryConfig.class);
                categoryItems = categoryConfig.getCatConfig();
            }
            adapter = new NotificationPaperListViewAdapter1(this, categoryItems, listView);
            listView.setAdapter(adapter);

            btnStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickTime(Define.TAG_SLIP_START_TIME, btnStartTime);
                }
            });
            btnEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickTime(Define.TAG_SLIP_END_TIME, btnEndTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored setting on the switch and stores each change under the same key.
     */
    private void bindSwitch(SwitchCompat switchCompat, final String key, boolean defValue) {
        // setChecked runs before the listener is attached, so showing the stored value does not
        // write it back.
        switchCompat.setChecked(myPreferences.getBoolean(key, defValue));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip is written at once under the switch's own key.
                myPreferences.setBoolean(key, isChecked);
            }
        });
    }

    /**
     * Opens a 24-hour picker at the stored time (or 00:00) and stores the choice as "HH:mm", the
     * format the push service parses.
     */
    public void pickTime(final String key, final Button button) {
        // Expects "HH:mm": characters 0-1 are the hour and 3-4 the minute, so "22:30" gives 22 and
        // 30. A shorter or non-numeric value throws from substring or parseInt.
        String time = myPreferences.getString(key, "00:00");
        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(3, 5));
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Locale.US keeps ASCII digits with two-digit padding, so 7 and 5 become "07:05"
                // and the substrings above read it back correctly.
                String value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                myPreferences.setString(key, value);
                // The button shows the value just stored, so the screen matches the preference.
                button.setText(value);
            }
        }, hour, minute, true).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. Nothing needs saving here, because each change
        // was stored when it was made.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets the user pick a theme, font and font size, toggle image loading, clear two cached tables
 * and reset app data, with every choice kept in MyPreferences. onCreate reads the stored choices,
 * applies the theme before inflating the layout and checks the matching radio buttons. onStart
 * attaches the listeners afterwards, so those initial checks do not fire them. Each radio or image
 * change writes its preference, sets TAG_CHANGE_FLAG and calls recreate(), which runs onCreate
 * again with the new values. Back and the toolbar home arrow both go through closeActivity, which
 * routes on the TAG_COME_FROM extra.
 */
package com.fendalix.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyRadioButton;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.ui.category.CategoryNewsActivity;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

public class SettingsActivity extends AppCompatActivity
{
    LinearLayout manageAlerts, clearCache, layout_resetSettings,layout_disableImage;
    DatabaseHandler db;
    int comefrom;
    ActionBar actionBar;
    MyPreferences myPreferences;
    SwitchCompat switchDisableImage;
    MyRadioButton radioFontDefault, radioFont1, radioFont2, radioFont3, radioThemeW, radioThemeB,radioFSize1,radioFSize2,radioFSize3,radioFSize4;
    /**
     * Each group's choice is stored as a string holding the index of the checked child within that
     * group, and onCreate uses the same index with getChildAt, so the order of the radio buttons
     * in the layout defines the stored values.
     */
    RadioGroup radioGroupTheme, radioGroupFontSize, radioGroupFont;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            myPreferences = new MyPreferences(SettingsActivity.this);
            // setTheme has to run before setContentView, or the inflated views keep the old theme.
            // Only the string "0" selects AppThemeNew; any other stored value, such as "1",
            // selects AppThemeBlack.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0"))
            {
                setTheme(R.style.AppThemeNew);
            }
            else
            {
                setTheme(R.style.AppThemeBlack);
            }
            setContentView(R.layout.activity_settings);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            // The home arrow enabled here is handled in onOptionsItemSelected, which sends it
            // through closeActivity.
            actionBar.setDisplayHomeAsUpEnabled(true);
            db = new DatabaseHandler(SettingsActivity.this);
            myPreferences = new MyPreferences(SettingsActivity.this);
            manageAlerts = (LinearLayout) findViewById(R.id.layout_manageAccount);
            clearCache = (LinearLayout) findViewById(R.id.layout_clearCache);
            layout_resetSettings = (LinearLayout) findViewById(R.id.layout_resetSettings);
            layout_disableImage = (LinearLayout) findViewById(R.id.layout_disableImage);
            radioGroupTheme = (RadioGroup) findViewById(R.id.radioGroub_theme);
            radioGroupFontSize = (RadioGroup) findViewById(R.id.radioGroub_fontSize);
            radioGroupFont = (RadioGroup) findViewById(R.id.radioGroub_font);
            switchDisableImage = (SwitchCompat) findViewById(R.id.switchForDisableImage);
            radioFontDefault = (MyRadioButton) findViewById(R.id.radioBtnFontDefault);
            radioFont1 = (MyRadioButton) findViewById(R.id.radioBtnFont1);
            radioFont2 = (MyRadioButton) findViewById(R.id.radioBtnFont2);
            radioFont3 = (MyRadioButton) findViewById(R.id.radioBtnFont3);
            radioThemeW = (MyRadioButton) findViewById(R.id.radioButton);
            radioThemeB = (MyRadioButton) findViewById(R.id.radioButton2);
            radioFSize1=(MyRadioButton)findViewById(R.id.radioButton21);
            radioFSize2=(MyRadioButton)findViewById(R.id.radioButton22);
            radioFSize3=(MyRadioButton)findViewById(R.id.radioButton23);
            radioFSize4=(MyRadioButton)findViewById(R.id.radioButton24);
            Utils.setCustomActionBar(this, actionBar, "Settings");
            // Only radioFont1 is given this asset typeface in this class.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            radioFont1.setTypeface(tf);
            // Decides where closeActivity goes. A missing extra (the settings icon of a story) reads
            // as 5, so back returns to the story.
            comefrom = getIntent().getIntExtra(Define.TAG_COME_FROM, 5);

            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0"))
            {

            }
            else
            {

            }
            String fontType = myPreferences.getString(Define.TAG_CHANGE_FONT, "0");
            String fontSize = myPreferences.getString(Define.TAG_CHANGE_FONT_SIZE, "1");
            String theme = myPreferences.getString(Define.TAG_CHANGE_THEME, "0");

            // Stored strings are parsed back to child indices. With the defaults, font "0" checks
            // the first font button, theme "0" the first theme button and size "1" the second size
            // button. A non-numeric value, or an index past the last child, throws, and the catch
            // below then skips the remaining steps.
            int position = Integer.parseInt(fontType);
            ((RadioButton) radioGroupFont.getChildAt(position)).setChecked(true);
             position = Integer.parseInt(theme);
            ((RadioButton) radioGroupTheme.getChildAt(position)).setChecked(true);
              position = Integer.parseInt(fontSize);
            ((RadioButton) radioGroupFontSize.getChildAt(position)).setChecked(true);
        }
        catch (Exception e)
        {
            // If a failure happens before the views are found, those fields stay null, and the
            // listener setup in onStart then fails into its own catch.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart()
    {
        // Listeners are attached here, after onCreate has checked the saved buttons, so restoring
        // the state neither saves it again nor triggers recreate(). onStart also runs on returning
        // from another screen; that reattaches the same listeners and refreshes the switch from
        // the stored flag.
        super.onStart();
        try
            {
                manageAlerts.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        startActivity(new Intent(SettingsActivity.this, NotificationActivity.class));
                    }
                });

                // A missing preference reads as false, so the switch starts off.
                boolean disableImage = myPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false);
                if (disableImage)
                    switchDisableImage.setChecked(true);
                else
                    switchDisableImage.setChecked(false);
                clearCache.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Every row of push_data and section_data is deleted. The toast below
                            // sits outside the try, so it appears even when a query throws.
                            if (db != null) {
                                String query = "DELETE FROM push_data";
                                db.executeQuery(query);
                                query = "DELETE FROM section_data";
                                db.executeQuery(query);
                                db.close();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getApplicationContext(), "Cache cleared", Toast.LENGTH_SHORT).show();
                    }
                });
                 radioGroupTheme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The index of the checked button within the group is saved, not its view
                        // ID, which matches how onCreate restores it. Choosing the second theme
                        // button stores "1"; the next onCreate reads that as not "0" and applies
                        // AppThemeBlack.
                        int index_selected = radioGroupTheme.indexOfChild(radioGroupTheme.findViewById(radioGroupTheme.getCheckedRadioButtonId()));
                        myPreferences.setString(Define.TAG_CHANGE_THEME, index_selected + "");
                        // This class only sets TAG_CHANGE_FLAG and never reads it.
                        myPreferences.setBoolean(Define.TAG_CHANGE_FLAG, true);
                        // recreate() destroys and rebuilds this activity with the same intent.
                        // onCreate then applies the new theme or font, and comefrom keeps its
                        // value.
                        recreate();
                    }
                });
                radioGroupFontSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int index_selected = radioGroupFontSize.indexOfChild(radioGroupFontSize.findViewById(radioGroupFontSize.getCheckedRadioButtonId()));
                        // The chosen index is also logged at error level, with the preference key
                        // as the tag.
                        Log.e(Define.TAG_CHANGE_FONT_SIZE, index_selected + "");
                        myPreferences.setString(Define.TAG_CHANGE_FONT_SIZE, index_selected + "");
                        myPreferences.setBoolean(Define.TAG_CHANGE_FLAG, true);

                        recreate();
                    }
                });

                radioGroupFont.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int index_selected = radioGroupFont.indexOfChild(radioGroupFont.findViewById(radioGroupFont.getCheckedRadioButtonId()));
                        myPreferences.setString(Define.TAG_CHANGE_FONT, index_selected + "");
                        myPreferences.setBoolean(Define.TAG_CHANGE_FLAG, true);
                        recreate();
                    }
                });
                layout_disableImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state comes from the stored preference rather than from the
                        // switch. The opposite value is written to both, so each tap flips the
                        // setting.
                        boolean disableImage = myPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false);
                        if (disableImage) {
                            switchDisableImage.setChecked(false);
                            myPreferences.setBoolean(Define.TAG_DISABLE_IMAGE, false);

                        } else {
                            switchDisableImage.setChecked(true);
                            myPreferences.setBoolean(Define.TAG_DISABLE_IMAGE, true);
                        }
                        recreate();
                    }
                });

            layout_resetSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resetting is left entirely to Utils.chearAppData; this listener does nothing
                    // after the call.
                    Utils.chearAppData(SettingsActivity.this);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home arrow goes through closeActivity, like the back key; every other item
        // falls to the superclass.
        boolean flag = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                closeActivity();
                flag = true;
            }
            break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed()
    {
        closeActivity();
    }

    public void closeActivity()
    {
        // For 4, CategoryNewsActivity is opened with TAG_COME_FROM 0 and this screen finishes. For
        // 5, the default, the screen just finishes. For any other value the screen stays open and
        // only a toast is shown.
        if (comefrom == 4)
        {
            Intent homeIntent = new Intent(SettingsActivity.this, CategoryNewsActivity.class);
            homeIntent.putExtra(Define.TAG_COME_FROM, 0);
            // setFlags replaces any flags already on the intent, and addFlags then adds
            // FLAG_ACTIVITY_CLEAR_TOP, so both flags end up set.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        }
        else if (comefrom == 5)
        {
            finish();
        }
        else
        {
            Toast.makeText(SettingsActivity.this, "zdfgtghyyui", Toast.LENGTH_LONG).show();
        }
    }
}

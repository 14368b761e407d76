/*
 * Feedback screen with two actions: composing an email and opening the store page. onCreate
 * applies the saved theme, gives the two icon views the Font Awesome typeface, colours both action
 * rows to match the theme, and wires the clicks. Tapping the mail row or its text view calls
 * sendMail, while the store row opens Const.URL_PLAYSTORE through Utils.loadUrl.
 */
package com.fendalix.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

public class FeedbackActivity extends AppCompatActivity {

    ActionBar mActionBar;
    MyTextView txtMail, txtPlay, txtEmail;
    LinearLayout layoutMail, layoutPlaystore;
    MyPreferences myPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPreferences = new MyPreferences(this);
        // The theme must be set before setContentView to reach the inflated views; a stored "0",
        // which is also the default, means the light theme.
        if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
            setTheme(R.style.AppThemeNew);
        } else {
            setTheme(R.style.AppThemeBlack);
        }
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        layoutMail = (LinearLayout) findViewById(R.id.layoutMail);
        layoutPlaystore = (LinearLayout) findViewById(R.id.layoutPlayStore);
        txtMail = (MyTextView) findViewById(R.id.txtMail);
        txtPlay = (MyTextView) findViewById(R.id.txtPlay);
        txtEmail = (MyTextView) findViewById(R.id.txtEmail);

        Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(findViewById(R.id.txtPlay), iconFont);
        FontManager.markAsIconContainer(findViewById(R.id.txtEmail), iconFont);

        // The light theme colours both rows with colorPrimary, and any other theme value uses
        // colorprimaryblue.
        if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
            layoutMail.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            layoutPlaystore.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            layoutMail.setBackgroundColor(ContextCompat.getColor(this, R.color.colorprimaryblue));
            layoutPlaystore.setBackgroundColor(ContextCompat.getColor(this, R.color.colorprimaryblue));
        }

        layoutMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMail();
            }
        });

        // A tap on the mail text view also sends mail, while the store text view has no listener
        // of its own.
        txtMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMail();
            }
        });

        layoutPlaystore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.loadUrl(FeedbackActivity.this, Const.URL_PLAYSTORE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isvalid;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button, and any other item goes to the default
            // handling.
            case android.R.id.home:
                super.onBackPressed();
                isvalid = true;
                break;
            default:
                isvalid = super.onOptionsItemSelected(item);
                break;
        }
        return isvalid;
    }

    /**
     * Opens a chooser for an ACTION_SEND email with one recipient and a fixed subject. The
     * message/rfc822 type limits the choices to apps that accept that type, and createChooser
     * shows the picker even when a default app is set. Any exception is only printed, so the user
     * sees nothing when starting it fails.
     */
    public void sendMail() {
        try {
            String recipientList = "feedback@mail.example";
            String subject = "Feedback";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientList});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, "Select Email Client"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows buttons that share an app link through particular apps or through any app, and buttons
 * that open social profile URLs. onCreate applies the stored theme, inflates the layout and calls
 * initViews. initViews binds each button with this activity as its click listener, applies an icon
 * typeface and colors the buttons to match the theme. onClick routes by view ID. The per-app share
 * buttons check that the target package is installed, then ask getShareIntent for a text/plain
 * ACTION_SEND aimed at the first matching activity. The contact buttons hand a fixed URL to
 * Utils.loadUrl.
 */
package com.fendalix.ui.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.List;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener
{
    ActionBar actionBar;
    MyPreferences myPreferences;
    /**
     * onCreate replaces this with the share_newsapp24 string resource, a blank line and
     * Const.URL_PLAYSTORE. The share methods read it only on a click, after onCreate has run.
     */
    String shareMsg = "NewsApp24";

    MyTextView imgFB, imgWhatsApp, imgTwitter, imgMail, imgMore, imgContactFB, imgSocialFB, imgSocialTwitter, imgSocialGPlus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        myPreferences = new MyPreferences(ShareActivity.this);
        // As on the settings screen, only "0" picks AppThemeNew, and setTheme runs before
        // setContentView so that the inflated views use it.
        if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0"))
        {
            setTheme(R.style.AppThemeNew);
        }
        else
        {
            setTheme(R.style.AppThemeBlack);
        }
        setContentView(R.layout.activity_share);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        initViews();
        shareMsg = getResources().getString(R.string.share_newsapp24) + "\n" + "\n" + Const.URL_PLAYSTORE;
    }

    public void initViews()
    {
        // An exception from a missing view or font leaves the later buttons unbound and uncolored;
        // it is only printed.
        try
        {
            imgFB = (MyTextView) findViewById(R.id.shareFB);
            imgWhatsApp = (MyTextView) findViewById(R.id.shareWAPP);
            imgTwitter = (MyTextView) findViewById(R.id.shareTwitter);
            imgMail = (MyTextView) findViewById(R.id.shareMail);
            imgMore = (MyTextView) findViewById(R.id.shareMore);
            imgContactFB = (MyTextView) findViewById(R.id.contactAsFB);

            imgSocialFB = (MyTextView) findViewById(R.id.contactAsFB);
            imgSocialGPlus = (MyTextView) findViewById(R.id.contactAsGPlus);
            imgSocialTwitter = (MyTextView) findViewById(R.id.contactAsTwitter);
            imgFB.setOnClickListener(this);
            imgWhatsApp.setOnClickListener(this);
            imgTwitter.setOnClickListener(this);
            imgMail.setOnClickListener(this);
            imgMore.setOnClickListener(this);
            imgContactFB.setOnClickListener(this);

            imgSocialFB.setOnClickListener(this);
            imgSocialGPlus.setOnClickListener(this);
            imgSocialTwitter.setOnClickListener(this);

            // The icon font is loaded once and passed to FontManager.markAsIconContainer for each
            // button view.
            Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(findViewById(R.id.shareFB), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.shareWAPP), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.shareTwitter), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.shareMail), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.shareMore), iconFont);

            FontManager.markAsIconContainer(findViewById(R.id.contactAsFB), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.contactAsGPlus), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.contactAsTwitter), iconFont);

            FontManager.markAsIconContainer(findViewById(R.id.shareFB), iconFont);

            // The button colors follow the same theme preference: colorPrimary for "0", and white
            // for any other value.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0"))
            {

                imgFB.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgWhatsApp.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgTwitter.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgMail.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgMore.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgContactFB.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                imgSocialFB.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgSocialGPlus.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgSocialTwitter.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
            else
            {
                imgFB.setTextColor(ContextCompat.getColor(this, R.color.white));
                imgWhatsApp.setTextColor(ContextCompat.getColor(this, R.color.white));
                imgTwitter.setTextColor(ContextCompat.getColor(this, R.color.white));
                imgMail.setTextColor(ContextCompat.getColor(this, R.color.white));
                imgMore.setTextColor(ContextCompat.getColor(this, R.color.white));
                imgContactFB.setTextColor(ContextCompat.getColor(this, R.color.white));

                imgSocialFB.setTextColor(ContextCompat.getColor(this, R.color.white));
                imgSocialGPlus.setTextColor(ContextCompat.getColor(this, R.color.white));
                imgSocialTwitter.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The home arrow acts as plain back and returns to the previous screen.
                super.onBackPressed();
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
    public void onClick(View view)
    {
        // Per-app share buttons go to their own methods, the "more" button goes to Utils.share,
        // and the contactAs buttons open Const URLs through Utils.loadUrl. Any other ID does
        // nothing.
        switch (view.getId())
        {
            case R.id.shareFB:
                shareFacebook();
                break;
            case R.id.shareWAPP:
                shareWhatsApp();
                break;
            case R.id.shareTwitter:
                shareTwitter();
                break;
            case R.id.shareMail:
                shareMail();
                break;
            case R.id.shareMore:
                Utils.share(ShareActivity.this);
                break;
            case R.id.contactAsFB:
                Utils.loadUrl(this, Const.URL_FB);
                break;
            case R.id.contactAsGPlus:
                Utils.loadUrl(this, Const.URL_GPLUS);
                break;
            case R.id.contactAsTwitter:
                Utils.loadUrl(this, Const.URL_TWITTER);
                break;
            default:
                break;
        }
    }

    public void shareMail()
    {
        // Each share first checks the full package name. If it is absent, only a toast is shown
        // and no intent is built. An installed app that takes no text/plain share gives no intent,
        // and nothing is started.
        if (Utils.isAppInstalled(this, "com.google.android.gm"))
        {
            // Here the match string is the whole package name, not a short word as in the other
            // share methods.
            Intent mailIntent = getShareIntent("com.google.android.gm", "NewsApp24", shareMsg);
            if (mailIntent != null)
                startActivity(mailIntent);
        }
        else
        {
            Toast.makeText(ShareActivity.this, "App not installed your device", Toast.LENGTH_LONG).show();
        }
    }

    public void shareWhatsApp()
    {
        if (Utils.isAppInstalled(this, "com.whatsapp"))
        {
            // The install check uses the full package name, but the matcher receives only a short
            // lowercase word. getShareIntent tests that word as a substring of package and
            // activity names.
            Intent whatsAppIntent = getShareIntent("whatsapp", "NewsApp24", shareMsg);
            if (whatsAppIntent != null)
                startActivity(whatsAppIntent);
        }
        else
        {
            Toast.makeText(ShareActivity.this, "App not installed your device", Toast.LENGTH_LONG).show();
        }
    }

    public void shareFacebook()
    {
        if (Utils.isAppInstalled(this, "com.facebook.katana"))
        {
            Intent facebookIntent = getShareIntent("facebook","NewsApp24", shareMsg);
            if (facebookIntent != null)
                startActivity(facebookIntent);
        }
        else
        {
            Toast.makeText(ShareActivity.this, "App not installed your device", Toast.LENGTH_LONG).show();
        }
    }

    public void shareTwitter()
    {
        if (Utils.isAppInstalled(this, "com.twitter.android"))
        {
            Intent twitterIntent = getShareIntent("twitter", "NewsApp24", shareMsg);
            if (twitterIntent != null)
                startActivity(twitterIntent);
        }
        else
        {
            Toast.makeText(ShareActivity.this, "App not installed your device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the PackageManager for every activity that accepts a text/plain ACTION_SEND and walks
     * them in the returned order. The first one whose lowercased package name or activity class
     * name contains type wins. Only the names are lowercased, so type must itself be lowercase to
     * match, as every caller passes. For example, a type of "mail" would match a package such as
     * com.example.mail.
     */
    private Intent getShareIntent(String type, String subject, String text)
    {
        boolean found = false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        System.out.println("resinfo: " + resInfo);
        // An empty query result and a list with no match both give null, which every caller treats
        // as nothing to start.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type)
                        || info.activityInfo.name.toLowerCase().contains(type)) {
                    // Subject and text are added only once a match is found, so any returned
                    // intent carries both.
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    // setPackage confines the send to the matched package, so no chooser across
                    // different apps is shown.
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return null;
            return share;
        }
        return null;
    }
}

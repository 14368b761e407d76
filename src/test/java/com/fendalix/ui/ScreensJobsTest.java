/*
 * Robolectric tests that drive the settings, share, feedback, about, tabbed and single-story
 * screens, plus several adapters, through real activity setup and clicks. Each test then checks
 * what the screen left behind: preferences, database rows, toasts and the intents it started. The
 * helpers build an activity with its intent, click a view and drain the main looper, so work
 * posted by click handlers has run before anything is asserted. started() pops intents one at a
 * time from the activity's shadow queue, so each check consumes the start it inspects. Adapter
 * tests host a RecyclerView in a started activity and read the bound rows back by adapter
 * position.
 */
package com.fendalix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendalix.MainActivity;
import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.SectionData;
import com.fendalix.model.news.NewsItem;
import com.fendalix.model.news.StoryNews;
import com.fendalix.ui.activity.AboutActivity;
import com.fendalix.ui.activity.FeedbackActivity;
import com.fendalix.ui.activity.SettingsActivity;
import com.fendalix.ui.activity.ShareActivity;
import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.ui.adapter.BottomDoalogvpAdapter;
import com.fendalix.ui.adapter.CategoryListDrawerAdapter;
import com.fendalix.ui.adapter.FavouriteNewsViewAdapter;
import com.fendalix.ui.adapter.OnItemClickedItems;
import com.fendalix.ui.adapter.OnItemClickitems;
import com.fendalix.ui.adapter.SectonListAdapter1;
import com.fendalix.ui.bottomdialogfragment.BottomDialogvpFragment;
import com.fendalix.ui.category.CategoryNewsActivity;
import com.fendalix.ui.category.ManageCategoriesListAdapter;
import com.fendalix.ui.readnews.ReadNewsActivity;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.OnRippleCompleted;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** J13-J19 (settings, share, feedback, about, tabbed screen, single-story reader, uncalled parts), then their rules. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    /**
     * Application context shared by the preferences, the database and the package-manager shadow,
     * so values written by a screen can be read back here.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh wrapper on each call; it reads the same stored values the screens wrote through the
     * application context.
     */
    static MyPreferences prefs() {
        return new MyPreferences(app());
    }

    /**
     * With a null intent an explicit one is built; otherwise setClass retargets the caller's
     * intent, so extras such as TAG_COME_FROM reach the activity. setup() runs the activity
     * through create, start and resume, so views and listeners exist before any assertion.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent.setClass(app(), cls)).setup().get();
    }

    /**
     * Runs every task queued on the main looper, including layout passes and runnables posted by
     * click handlers.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling right after the click lets a handler that posts its work finish before the caller
     * asserts.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns and removes the next intent the activity started, or null if it started none. Two
     * calls in a row therefore return different intents.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An installed app whose activity takes text/plain shares. */
    static void installSharer(String pkg) throws Exception {
        // The activity is registered as "<pkg>.Share" so the package manager has a concrete
        // component to resolve to.
        ComponentName component = new ComponentName(pkg, pkg + ".Share");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        // The filter matches ACTION_SEND in the default category with type text/plain, so a
        // text-share query resolves to this package.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void j13_settingsStoreEachChoiceAndBackRestartsHome() {
        // TAG_COME_FROM 4 marks the arrival as coming from home, which is why back at the end of
        // this test starts CategoryNewsActivity.
        SettingsActivity activity = start(SettingsActivity.class, new Intent().putExtra(Define.TAG_COME_FROM, 4));
        // The size group stores the checked child as a string index: radioButton23 is stored as
        // "2", and the change also raises the flag-status preference.
        tap(activity, R.id.radioButton23);
        assertEquals("2", prefs().getString(Define.TAG_CHANGE_FONT_SIZE));
        assertTrue(prefs().getBoolean(Define.TAG_CHANGE_FLAGSTATUS, false));

        activity = start(SettingsActivity.class, new Intent().putExtra(Define.TAG_COME_FROM, 4));
        tap(activity, R.id.layout_disableImage);
        assertTrue(prefs().getBoolean(Define.TAG_DISABLE_IMAGE, false));
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switchForDisableImage)).isChecked());

        // A section row is seeded so that the clear-cache tap has something to delete; a count of
        // 0 then shows the table was emptied.
        DatabaseHandler db = new DatabaseHandler(app());
        db.addSectionData(new SectionData("s1", "[]", "0"));
        tap(activity, R.id.layout_clearCache);
        assertEquals(0, db.getSectionCount());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());

        // The check only sees that the activity asked ActivityManager to clear the application's
        // user data.
        tap(activity, R.id.layout_resetSettings);
        assertTrue(shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());

        tap(activity, R.id.layout_manageAccount);
        // The target is matched by class-name string, so this test needs no reference to that
        // activity class.
        assertEquals("com.fendalix.ui.activity.NotificationActivity", started(activity).getComponent().getClassName());

        // Back reads the TAG_COME_FROM 4 from this activity's intent, the same value set when the
        // activity was started.
        activity.onBackPressed();
        assertEquals(CategoryNewsActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void j14_shareButtonsReachTheirAppsOrToast() {
        // No packages are installed yet, so any share aimed at one particular app finds no
        // receiver.
        ShareActivity activity = start(ShareActivity.class, null);
        tap(activity, R.id.shareFB);
        assertEquals("App not installed your device", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        // The share is wrapped in a chooser, and the text share itself travels as the chooser's
        // EXTRA_INTENT.
        tap(activity, R.id.shareMore);
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Const.URL_PLAYSTORE));

        // This tap opens the page with a plain view intent rather than a share.
        tap(activity, R.id.contactAsTwitter);
        Intent page = started(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Const.URL_TWITTER, page.getDataString());
    }

    @Test
    public void j15_feedbackMailChooserAndStorePage() {
        FeedbackActivity activity = start(FeedbackActivity.class, null);
        tap(activity, R.id.layoutMail);
        // The first started intent is a chooser; the mail intent is unwrapped from its
        // EXTRA_INTENT.
        Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The store button starts a view intent carrying the store URL as its data.
        tap(activity, R.id.layoutPlayStore);
        assertEquals(Const.URL_PLAYSTORE, started(activity).getDataString());
    }

    @Test
    public void j16_aboutShowsNameAndVersionAndUpCloses() {
        AboutActivity activity = start(AboutActivity.class, null);
        assertEquals("VPNews24", ((TextView) activity.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
        // Selecting the home (up) item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j17_tabbedScreenTitleStripAndStartTab() throws Exception {
        // TAG_COME_FROM 2 selects the starting tab; the reflection below checks that it was
        // stored.
        MainActivity activity = start(MainActivity.class, new Intent().putExtra(Define.TAG_COME_FROM, 2));
        View title = activity.getSupportActionBar().getCustomView().findViewById(R.id.txt_actionbar);
        // The expected title keeps its leading space exactly.
        assertEquals(" VPNews24", ((TextView) title).getText().toString());
        assertTrue(activity.findViewById(R.id.tabs) instanceof SlidingTabLayout);
        // tabPosition is private, so reflection reads it and the assertion checks that it holds 2,
        // the value passed in the intent.
        java.lang.reflect.Field tabPosition = MainActivity.class.getDeclaredField("tabPosition");
        tabPosition.setAccessible(true);
        assertEquals(2, tabPosition.getInt(activity));
    }

    @Test
    public void j18_singleStoryReaderShowsTheStoredStory() {
        String link = "http://paper.example/news/1.html";
        // The stored item supplies id, section and link. The reader looks the story up by those
        // three values, so they must match the key set below.
        prefs().setString("newsItem", "{\"id\":\"id7\",\"section\":\"sports\",\"link\":\"" + link + "\"}");
        prefs().setString("id7_url", "http://paper.example/");
        StoryNews story = new StoryNews();
        story.setKey("id7_sports_" + link);
        // responseCode 0 with one data entry. The "news" value is the one asserted to show in the
        // paper/date field, and the image is the string "null".
        story.setDetailedNews("{\"responseCode\":0,\"news\":\"Daily\",\"section\":\"Sports\",\"data\":"
                + "[{\"title\":\"Match won\",\"desc\":\"The home side won.\",\"image\":\"null\"}]}");
        new DatabaseHandler(app()).addStoryData(story);
        // Font setting "1" makes the title bold; the check accepts either fake-bold paint or a
        // bold typeface.
        prefs().setString(Define.TAG_CHANGE_FONT, "1");

        // TAG_COME_FROM 0 is the value that makes the reader load the single stored story.
        ReadNewsActivity activity = start(ReadNewsActivity.class, new Intent().putExtra(Define.TAG_COME_FROM, 0));
        assertEquals("Match won", ((TextView) activity.findViewById(R.id.txtTitle1_readNews)).getText().toString());
        TextView title = (TextView) activity.findViewById(R.id.txtTitle1_readNews);
        assertTrue(title.getPaint().isFakeBoldText() || (title.getTypeface().getStyle() & Typeface.BOLD) != 0);
        assertEquals("The home side won.", ((TextView) activity.findViewById(R.id.txtDesc_readNews)).getText().toString());
        assertEquals("Daily", ((TextView) activity.findViewById(R.id.txtDate1_readNews_paper)).getText().toString());
    }

    @Test
    public void j19_uncalledPartsBindRowsAndApps() throws Exception {
        // AboutActivity is started only as an AppCompatActivity to host the lists.
        AppCompatActivity host = start(AboutActivity.class, null);
        NewsItem first = new NewsItem();
        first.setTitle("Lead story");
        first.setImage("http://paper.example/a.png");
        NewsItem second = new NewsItem();
        second.setTitle("Second story");
        // Row 0 gets the expanded first-story layout and row 1 the compact one.
        RecyclerView news = list(host, new SectonListAdapter1(host, new ArrayList<>(Arrays.asList(first, second))));
        View lead = news.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, lead.findViewById(R.id.layout_first).getVisibility());
        assertEquals("Lead story", ((TextView) lead.findViewById(R.id.txt_title1)).getText().toString());
        View row = news.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.layout_first).getVisibility());
        assertEquals("Second story", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        // The lead row's holder bound again with images off: the compact row, without a picture.
        prefs().setBoolean(Define.TAG_DISABLE_IMAGE, true);
        rebind(news, 0);
        assertEquals(View.VISIBLE, lead.findViewById(R.id.layout_second).getVisibility());
        assertEquals(View.GONE, lead.findViewById(R.id.relative_image).getVisibility());
        assertEquals("Lead story", ((TextView) lead.findViewById(R.id.txt_title)).getText().toString());

        // Installed with a non-localized label so the share row can show "Chat" without any string
        // resources.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.chat.app";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app().getPackageManager()).installPackage(chat);
        shadowOf(app().getPackageManager()).setApplicationIcon(chat.packageName, new ColorDrawable(Color.GREEN));
        // An empty ResolveInfo; assertSame later checks that this exact object is reported back.
        ResolveInfo info = new ResolveInfo();
        final boolean[] dismissed = {false};
        final ResolveInfo[] reported = {null};
        // dismiss() is overridden to record the call, because the test cannot observe the dialog
        // in any other way.
        BottomDialog dialog = new BottomDialog() {
            @Override
            public void dismiss() {
                dismissed[0] = true;
            }
        };
        RecyclerView apps = list(host, new BottomDoalogvpAdapter(host, Arrays.asList(chat.packageName), Arrays.asList(info), dialog,
                new OnItemClickitems() {
                    @Override
                    public void OnItemClickitems(int position, ResolveInfo resolveInfo) {
                        reported[0] = resolveInfo;
                    }
                }));
        // Row 0 pairs the first package name with the first ResolveInfo, so both lists must have
        // the same order.
        View appRow = apps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Chat", ((TextView) appRow.findViewById(R.id.share_txt)).getText().toString());
        // One tap on the icon both dismisses the dialog and reports that row's ResolveInfo to the
        // listener.
        appRow.findViewById(R.id.share_icon).performClick();
        assertTrue(dismissed[0]);
        assertSame(info, reported[0]);
        // Its row bound again after the app is gone: nothing of it is left to tap.
        shadowOf(app().getPackageManager()).removePackage(chat.packageName);
        // Cleared so that the null check below proves the second tap reported nothing.
        reported[0] = null;
        rebind(apps, 0);
        assertEquals("", ((TextView) appRow.findViewById(R.id.share_txt)).getText().toString());
        appRow.findViewById(R.id.share_icon).performClick();
        assertNull(reported[0]);

        // The factory must return a BottomDialogvpFragment when given a one-item list.
        assertTrue(BottomDialogvpFragment.newInstance(Arrays.asList("Home")) instanceof BottomDialogvpFragment);
    }

    /** Binds the row's holder again, as when it is recycled for that position. */
    @SuppressWarnings("unchecked")
    static void rebind(RecyclerView list, int position) {
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.findViewHolderForAdapterPosition(position), position);
    }

    /**
     * The list becomes the activity's content view so it is measured and laid out. Idling runs
     * that layout, and only after it does findViewHolderForAdapterPosition return holders.
     */
    static RecyclerView list(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idle();
        return list;
    }

    // Rules

    @Test
    public void settingsRestoreTheStoredIndexAsTheCheckedChild() {
        // With nothing stored, each of the three groups shows one default child checked.
        SettingsActivity fresh = start(SettingsActivity.class, null);
        assertTrue(((RadioButton) fresh.findViewById(R.id.radioButton)).isChecked());
        assertTrue(((RadioButton) fresh.findViewById(R.id.radioBtnFontDefault)).isChecked());
        assertTrue(((RadioButton) fresh.findViewById(R.id.radioButton22)).isChecked());

        // Stored indices "1", "2" and "3" select radioButton2, radioBtnFont2 and radioButton24.
        // Together with j13, "2" maps to radioButton23 in the size group.
        prefs().setString(Define.TAG_CHANGE_THEME, "1");
        prefs().setString(Define.TAG_CHANGE_FONT, "2");
        prefs().setString(Define.TAG_CHANGE_FONT_SIZE, "3");
        SettingsActivity stored = start(SettingsActivity.class, null);
        assertTrue(((RadioButton) stored.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(((RadioButton) stored.findViewById(R.id.radioBtnFont2)).isChecked());
        assertTrue(((RadioButton) stored.findViewById(R.id.radioButton24)).isChecked());
        // Only restoring the checked children on start leaves the flag status false.
        assertFalse(prefs().getBoolean(Define.TAG_CHANGE_FLAGSTATUS, false));
    }

    @Test
    public void settingsCloseGoesHomeBackToTheStoryOrStays() {
        // Back from home restarts CategoryNewsActivity with TAG_COME_FROM 0 and exactly
        // CLEAR_TASK|CLEAR_TOP, and the settings screen finishes.
        SettingsActivity fromHome = start(SettingsActivity.class, new Intent().putExtra(Define.TAG_COME_FROM, 4));
        fromHome.onBackPressed();
        Intent home = started(fromHome);
        assertEquals(CategoryNewsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra(Define.TAG_COME_FROM, -1));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(fromHome.isFinishing());

        // With no TAG_COME_FROM extra, back only finishes and starts nothing.
        SettingsActivity fromStory = start(SettingsActivity.class, null);
        fromStory.onBackPressed();
        assertNull(started(fromStory));
        assertTrue(fromStory.isFinishing());

        // With TAG_COME_FROM 1, back stays open and shows one toast. The count is 1 because this
        // test shows no other toast.
        SettingsActivity other = start(SettingsActivity.class, new Intent().putExtra(Define.TAG_COME_FROM, 1));
        other.onBackPressed();
        assertFalse(other.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareIntentIsAimedAtTheMatchedPackage() throws Exception {
        // Two sharers are installed, so the screen has to pick one by package name rather than
        // take the first match.
        installSharer("com.other.sharer");
        installSharer("com.whatsapp");
        ShareActivity activity = start(ShareActivity.class, null);
        // The share must target com.whatsapp, and its text must end with the store URL.
        tap(activity, R.id.shareWAPP);
        Intent share = started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Const.URL_PLAYSTORE));

        // Installed, but taking no text share: nothing is started.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        twitter.applicationInfo = new ApplicationInfo();
        twitter.applicationInfo.packageName = twitter.packageName;
        // installPackage registers the package with no activities, so the text-share query for it
        // matches nothing.
        shadowOf(app().getPackageManager()).installPackage(twitter);
        tap(activity, R.id.shareTwitter);
        assertNull(started(activity));
    }

    @Test
    public void rowsInsertedAboveReportTheTappedRowsPositionAndRemoveTakesTheItem() {
        AppCompatActivity host = start(AboutActivity.class, null);
        final ArrayList<Integer> tapped = new ArrayList<>();
        // Two drawer rows, "Top" at 0 and "Sports" at 1.
        ArrayList<HashMap<String, String>> titles = new ArrayList<>();
        for (String title : Arrays.asList("Top", "Sports")) {
            HashMap<String, String> row = new HashMap<>();
            row.put(Define.TAG_TITLE, title);
            titles.add(row);
        }
        RecyclerView drawer = list(host, new CategoryListDrawerAdapter(host, titles, new OnItemClickedItems() {
            @Override
            public void OnItemClickedItems(int position) {
                tapped.add(position);
            }
        }));
        // The backing list gets an entry at index 0 before the adapter's add(0, ...) call.
        titles.add(0, new HashMap<String, String>());
        ((CategoryListDrawerAdapter) drawer.getAdapter()).add(0, "World");
        // Idling lays out the insert, so "Sports", which was at position 1, now sits at position
        // 2.
        idle();
        // The click reports 2, the row's current position, not the 1 it had when first bound.
        drawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cv).performClick();

        NewsItem kept = new NewsItem();
        kept.setTitle("Kept");
        NewsItem added = new NewsItem();
        added.setTitle("Added");
        ArrayList<NewsItem> saved = new ArrayList<>(Arrays.asList(kept));
        FavouriteNewsViewAdapter favourites = new FavouriteNewsViewAdapter(host, saved, new OnRippleCompleted() {
            @Override
            public void OnRippleCompleted(int position) {
                tapped.add(position);
            }

            @Override
            public void OnFavNewsClearCompleted(int position) {
            }
        });
        RecyclerView rows = list(host, favourites);
        // Same pattern as the drawer: "Added" goes in at 0, and the notify moves "Kept" from
        // position 0 to 1.
        saved.add(0, added);
        favourites.add(0);
        idle();
        ((android.view.ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_section_list))
                .getChildAt(0).performClick();
        // The drawer click adds 2 and the favourites click adds 1, in that order.
        assertEquals(Arrays.asList(2, 1), tapped);

        // The adapter removes from the same list it was given, so only "Kept" remains in saved.
        favourites.remove(added);
        assertEquals(Arrays.asList(kept), saved);
        CategoryConficItem world = new CategoryConficItem();
        ArrayList<CategoryConficItem> categories = new ArrayList<>(Arrays.asList(world));
        // remove takes the item out of the caller's list, leaving it empty.
        new ManageCategoriesListAdapter(host, categories).remove(world);
        assertTrue(categories.isEmpty());
    }
}

/*
 * Robolectric tests that drive the comment screen and the favourites screen through their views,
 * menu items and the local database. Static helpers build one-story JSON, start a ChatActivity
 * with a "newsData" extra, type and send a comment, read texts from bound RecyclerView rows, and
 * tap a row's first section child. The helpers that read, tap or post advance the main looper by
 * 100 ms of virtual time, so work posted by the previous action runs before anything is asserted.
 * Favourites are written straight into DatabaseHandler. chatFromReader opens ChatActivity through
 * the reader's comment icon instead, so the comment screen gets the intent the reader builds.
 */
package com.fendalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.FavouriteData;
import com.fendalix.model.news.NewsItem;
import com.fendalix.model.news.StoryNews;
import com.fendalix.ui.activity.ChatActivity;
import com.fendalix.ui.activity.FavouriteActivity;
import com.fendalix.ui.activity.ReadDetailedNewsActivity;
import com.fendalix.ui.category.CategoryNewsActivity;
import com.fendalix.ui.fragment.FavouriteNewsFragment;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** J11 (comments) and J12 (favourites), then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatFavouriteJobsTest {

    /**
     * The id is used twice: as "id" and inside the link path, which also carries a query and a
     * fragment. save is handed only the bare id as the stored link.
     */
    static String story(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"link\":\"http://paper.example/news/" + id + "-a.html?p=1#top\"}";
    }

    /**
     * setup() runs the activity through create, start and resume, so its views can be used at
     * once. The JSON goes in unchanged, skipping the reader's serialisation.
     */
    static ActivityController<ChatActivity> chat(String newsData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("newsData", newsData);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /**
     * Sets the message box and clicks send. The idle afterwards lets the adapter update or toast
     * that the click posts take effect before the caller checks them.
     */
    static void post(ChatActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.chat_messagebox)).setText(text);
        activity.findViewById(R.id.chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The looper is idled before the lookup so pending adapter changes and layout are applied and
     * the rows can be read.
     */
    static RecyclerView list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the position
     * must be a bound, visible row.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first child of the row's R.id.rv_section_list group, not the row view itself, so
     * that group must have at least one child.
     */
    static void tap(RecyclerView rows, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ViewGroup) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_section_list)).getChildAt(0).performClick();
    }

    // As ChatActivity.addFavouriteData stores a story: its JSON and its stripped link.
    static void save(String json, String link) {
        // The current time goes in as the third argument, and each call opens its own
        // DatabaseHandler on the application context.
        FavouriteData data = new FavouriteData(null, json, System.currentTimeMillis(), "0");
        data.set_link(link);
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addFavouriteData(data);
    }

    /** Opens a list row's story in the reader (cached as the reader stores it) and taps its comment icon. */
    static ActivityController<ChatActivity> chatFromReader(String json) {
        // The row is parsed back from the JSON so the same id, section and link build the cache
        // key and the preference key.
        NewsItem row = (NewsItem) Utils.getObjectFromString(json, NewsItem.class);
        StoryNews cached = new StoryNews();
        // The key joins id, section and link with underscores. The cached body wraps the story as
        // the single element of "data", with responseCode 0.
        cached.setKey(row.getId() + "_" + row.getSection() + "_" + row.getLink());
        cached.setDetailedNews("{\"responseCode\":0,\"data\":[" + json + "]}");
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addStoryData(cached);
        // Stores the "<id>_url" preference, which the reader is given for this story before it
        // opens.
        new MyPreferences(RuntimeEnvironment.getApplication()).setString(row.getId() + "_url", "http://paper.example/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetailedNewsActivity.class)
                .putExtra("newsItem", json).putExtra(Define.TAG_COME_FROM, 0);
        ReadDetailedNewsActivity reader = Robolectric.buildActivity(ReadDetailedNewsActivity.class, intent).setup().get();
        // Idling after setup lets the reader finish its posted loading before the comment icon is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        reader.findViewById(R.id.txtComment).performClick();
        Intent opened = shadowOf(reader).getNextStartedActivity();
        // The extra must equal the row as Utils.toJSONString writes it, so ChatActivity receives
        // the reader's serialisation, not the raw JSON.
        assertEquals(Utils.toJSONString(row), opened.getStringExtra("newsData"));
        return Robolectric.buildActivity(ChatActivity.class, opened).setup();
    }

    @Test
    public void j11_commentIconOfReaderOpensComments_postIsListedAndStorySaved_andReplayedOnReturn() {
        // The first post both lists the comment and stores the story as one favourite. The second
        // post comes after a stop/restart round trip.
        ActivityController<ChatActivity> screen = chatFromReader(story("11", "Comment story"));
        ChatActivity activity = screen.get();
        post(activity, "First!");
        RecyclerView comments = list(activity, R.id.recycler_comment);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("First!", text(comments, 0, R.id.chat_profiledesc));
        assertEquals(1, new DatabaseHandler(activity).getAllFavouriteData().size());

        // Leaving and returning must keep the first comment, so the later post lands at position 1
        // and the count is 2.
        screen.pause().stop().restart().resume();
        post(activity, "Second");
        comments = list(activity, R.id.recycler_comment);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("Second", text(comments, 1, R.id.chat_profiledesc));
    }

    @Test
    public void j12_favouritesListedAndRowOpensReader() {
        // The link is saved as "21" only. The row title comes from the stored JSON.
        save(story("21", "Saved one"), "21");
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView rows = list(activity, R.id.recycler_favourite);
        assertEquals("Saved one", text(rows, 0, R.id.txt_title));
        tap(rows, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadDetailedNewsActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default tells a missing extra apart from the expected 0.
        assertEquals(0, next.getIntExtra(Define.TAG_COME_FROM, -1));
        assertTrue(next.getStringExtra("newsItem").contains("\"title\":\"Saved one\""));

        // Up is the platform's, to the manifest's parent (its navigateUpTo has no effect under Robolectric).
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // clickMenuItem returned true, so Up was handled. The parent intent's target is then read
        // from getSupportParentActivityIntent.
        assertEquals(CategoryNewsActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());

        // Turned: one list, the one the screen had.
        FavouriteActivity turned = Robolectric.buildActivity(FavouriteActivity.class).setup().recreate().get();
        // Exactly one fragment after recreate shows the screen does not add a second list on top
        // of the restored one.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
        assertTrue(turned.getSupportFragmentManager().getFragments().get(0) instanceof FavouriteNewsFragment);
    }

    @Test
    public void postingRules_emptyRefused_favouriteOnce_anonymousName_emptyNameListed() {
        // An empty stored username makes the first named post show "" as its name.
        new MyPreferences(RuntimeEnvironment.getApplication()).setString(Define.TAG_ACCOUNT_USERNAME, "");
        ChatActivity activity = chat(story("31", "Rules story")).get();
        post(activity, "");
        // An empty message gives this toast and leaves the list empty.
        assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(activity, R.id.recycler_comment).getAdapter().getItemCount());
        post(activity, "one");
        // After this menu item the next post is listed under "unknown user" instead of the stored
        // name.
        shadowOf(activity).clickMenuItem(R.id.action_annonimus);
        post(activity, "two");
        RecyclerView comments = list(activity, R.id.recycler_comment);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("", text(comments, 0, R.id.chat_profilename));
        assertEquals("unknown user", text(comments, 1, R.id.chat_profilename));
        // Two posts on one story leave one favourite row.
        assertEquals(1, new DatabaseHandler(activity).getAllFavouriteData().size());
    }

    @Test
    public void selectionDeletesOnlyChosenRows() {
        // Saved in this order, "Drop" is listed at position 0 and "Keep" at position 1, as the tap
        // comments note.
        save(story("41", "Keep"), "41");
        save(story("42", "Drop"), "42");
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // The first click of this menu item turns on selection. Later row taps toggle a row's
        // choice instead of opening it.
        shadowOf(activity).clickMenuItem(R.id.action_fav_select);
        RecyclerView rows = list(activity, R.id.recycler_favourite);
        tap(rows, 0); // "Drop", newest first: chosen
        tap(rows, 1); // "Keep": chosen, then back to selectable
        tap(rows, 1);
        // The second click of the same item deletes the chosen rows. Here that is only "Drop",
        // since "Keep" was tapped twice.
        shadowOf(activity).clickMenuItem(R.id.action_fav_select);
        ArrayList<FavouriteData> left = new DatabaseHandler(activity).getAllFavouriteData();
        assertEquals(1, left.size());
        assertTrue(left.get(0).get_detailed_message().contains("Keep"));
        // The list shrinks to one as well, so the deletion reaches both the database and the
        // adapter.
        assertEquals(1, list(activity, R.id.recycler_favourite).getAdapter().getItemCount());
    }
}

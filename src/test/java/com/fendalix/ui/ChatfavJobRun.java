package com.fendalix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.model.news.NewsItem;
import com.fendalix.ui.activity.ChatActivity;
import com.fendalix.ui.activity.FavouriteActivity;
import com.fendalix.ui.activity.ReadDetailedNewsActivity;
import com.fendalix.ui.category.CategoryNewsActivity;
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

@RunWith(RobolectricTestRunner.class)
public class ChatfavJobRun {
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void texts(String label, View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        System.out.println("RUN " + label + ": " + sb);
    }

    static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    static void post(ChatActivity a, String text) {
        ((TextView) a.findViewById(R.id.chat_messagebox)).setText(text);
        a.findViewById(R.id.chat_send).performClick();
        idle();
        System.out.println("RUN posted '" + text + "': rows=" + ((RecyclerView) a.findViewById(R.id.recycler_comment)).getAdapter().getItemCount()
                + " box='" + ((TextView) a.findViewById(R.id.chat_messagebox)).getText() + "' toast=" + ShadowToast.getTextOfLatestToast());
    }

    static android.view.Menu menu(Activity a) {
        return ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    static NewsItem item(String id, String title) {
        NewsItem n = new NewsItem();
        n.setId(id);
        n.setTitle(title);
        n.setLink("http://paper.example/news/" + title.replace(' ', '-') + ".html?id=" + id);
        n.setDate("Tue, 05 Mar 2019 10:00:00 GMT");
        n.setSection("World");
        return n;
    }

    @Test
    public void run() throws Exception {
        MyPreferences prefs = new MyPreferences(RuntimeEnvironment.getApplication());
        prefs.setString(Define.TAG_ACCOUNT_USERNAME, "Asha");
        prefs.setString("p1_name", "Daily One");
        for (String theme : new String[]{"1", "0"}) {
            prefs.setString(Define.TAG_CHANGE_THEME, theme);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("newsData", Utils.toJSONString(item("p1", "Storm " + theme)));
            ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
            ChatActivity a = c.get();
            idle();
            System.out.println("RUN theme " + theme + " send has listener=" + a.findViewById(R.id.chat_send).hasOnClickListeners()
                    + " menu item=" + (menu(a).findItem(R.id.action_annonimus).getTitle()));
            texts("chat opened", a.getWindow().getDecorView());
            post(a, "First comment");
            post(a, "Second comment");
            post(a, "");
            shadowOf(a).clickMenuItem(R.id.action_annonimus);
            System.out.println("RUN anonymous flag=" + prefs.getBoolean(Define.TAG_ANNONIMUS_FLAG, false) + " icon res="
                    + shadowOf(menu(a).findItem(R.id.action_annonimus).getIcon()).getCreatedFromResId()
                    + " (fill=" + R.drawable.ic_menu_annonimus_fill + ", plain=" + R.drawable.ic_menu_annonimus + ")");
            post(a, "Third, anonymous");
            shadowOf(a).clickMenuItem(R.id.action_annonimus);
            System.out.println("RUN anonymous flag after second switch=" + prefs.getBoolean(Define.TAG_ANNONIMUS_FLAG, false));
            c.pause().stop();
            idle();
            c.restart().start().resume();
            idle();
            System.out.println("RUN back on screen: rows=" + ((RecyclerView) a.findViewById(R.id.recycler_comment)).getAdapter().getItemCount());
            post(a, "Fourth after return");
            texts("chat after return", a.findViewById(R.id.recycler_comment));
            c.pause().stop().destroy();
            ActivityController<ChatActivity> c2 = Robolectric.buildActivity(ChatActivity.class, intent).setup();
            idle();
            System.out.println("RUN new screen on same story: rows=" + ((RecyclerView) c2.get().findViewById(R.id.recycler_comment)).getAdapter().getItemCount());
            c2.pause().stop().destroy();
        }
        System.out.println("RUN favourites stored=" + new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllFavouriteData().size());

        // Home, then its favourite icon.
        prefs.setString(Define.TAG_CATEGORY_CONFIG, "{\"catConfig\":[{\"id\":1,\"title\":\"Top\",\"baseurl\":\"http://127.0.0.1:9/\"}]}");
        CategoryNewsActivity home = Robolectric.buildActivity(CategoryNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryNewsActivity.class)).setup().get();
        idle();
        View fav = menu(home).findItem(R.id.ic_favourite).getActionView().findViewById(R.id.menu_favIcon);
        fav.performClick();
        Intent next;
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && !FavouriteActivity.class.getName().equals(next.getComponent().getClassName()));
        System.out.println("RUN home favourite icon started: " + (next == null ? null : next.getComponent().getClassName()));
        ActivityController<FavouriteActivity> fc = Robolectric.buildActivity(FavouriteActivity.class, next).setup();
        FavouriteActivity f = fc.get();
        idle();
        RecyclerView rows = (RecyclerView) f.findViewById(R.id.recycler_favourite);
        texts("favourites", f.getWindow().getDecorView());
        ((ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_section_list)).getChildAt(0).performClick();
        Intent read = shadowOf(f).getNextStartedActivity();
        System.out.println("RUN row 1 started " + read.getComponent().getClassName() + " come_from=" + read.getIntExtra(Define.TAG_COME_FROM, -1)
                + " title=" + read.getStringExtra(Define.TAG_TITLE) + " newsItem=" + read.getStringExtra("newsItem"));
        ReadDetailedNewsActivity reader = Robolectric.buildActivity(ReadDetailedNewsActivity.class, read).setup().get();
        idle();
        texts("reader", reader.getWindow().getDecorView());

        shadowOf(f).clickMenuItem(R.id.action_fav_select);
        idle();
        texts("favourites in selection", f.getWindow().getDecorView());
        System.out.println("RUN menu title=" + menu(f).findItem(R.id.action_fav_select).getTitle());
        ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_section_list)).getChildAt(0).performClick();
        idle();
        texts("row 0 chosen", rows.findViewHolderForAdapterPosition(0).itemView);
        System.out.println("RUN started while selecting: " + shadowOf(f).getNextStartedActivity());
        shadowOf(f).clickMenuItem(R.id.action_fav_select);
        idle();
        texts("favourites after delete", f.getWindow().getDecorView());
        System.out.println("RUN menu title=" + menu(f).findItem(R.id.action_fav_select).getTitle()
                + " stored=" + new DatabaseHandler(f).getAllFavouriteData().size());
    }
}

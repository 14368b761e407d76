/*
 * Shows and posts the comments for one news article using Firebase Realtime Database. onCreate
 * reads the article from the "newsData" intent extra, applies the saved theme and wires the send
 * button, which writes a NewsChat under chat/<article id>/<cleaned link>. onStart builds a fresh
 * list and adapter, then attaches two child listeners whose onChildAdded callbacks append to that
 * shared list; onStop detaches them. Sending also saves the article locally as a favourite when
 * the local check returns false. The toolbar menu toggles the anonymous flag, which decides the
 * name that is posted.
 */
package com.fendalix.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyEditText;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.FavouriteData;
import com.fendalix.model.news.NewsChat;
import com.fendalix.model.news.NewsItem;
import com.fendalix.ui.adapter.ChatListAdapter;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

public class ChatActivity extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    RecyclerView recyclerView;
    /**
     * Backing list shared by the adapter and both listeners. It is replaced with a new empty list
     * on every onStart, and between a start and the next stop it only grows.
     */
    ArrayList<NewsChat> newsChatslist;
    ChatListAdapter chatListAdapter;
    NewsItem newsItem;
    MyPreferences myPreferences;
    /**
     * Points at the "chat" root; each article's comments sit at chat/<id>/<stripped link>.
     */
    private DatabaseReference mDatabase;
    MyTextView mChatSend;
    MyEditText mMessageBox;
    Menu menu;
    ProgressBar mToolbarProgress;
    RelativeLayout mEdittextBg;
    DatabaseHandler db;
    /**
     * Kept as fields so onStop can remove each listener from the same query it was added to.
     */
    Query queryRef, querykeyexist;
    ChildEventListener chatListener, keyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView. The theme is likewise set
            // before inflating so the layout's views pick it up.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            myPreferences = new MyPreferences(this);
            // A stored "0", or no value at all since "0" is the default, selects the light theme;
            // any other value selects the black one. The same test picks the background colours
            // below.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                setTheme(R.style.AppThemeNew);
            } else {
                setTheme(R.style.AppThemeBlack);
            }
            setContentView(R.layout.activity_chat);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_comment);
            mEdittextBg = (RelativeLayout) findViewById(R.id.edittext_bg);
            mMessageBox = (MyEditText) findViewById(R.id.chat_messagebox);
            mChatSend = (MyTextView) findViewById(R.id.chat_send);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            db = new DatabaseHandler(this);
            Utils.setCustomActionBar(this, actionBar, "Comments");
            // When the extra is missing, newsItem stays null, so onStart attaches no listeners;
            // the send path reads newsItem and expects it to be set.
            String newsData = getIntent().getStringExtra("newsData");
            if (newsData != null)
                newsItem = (NewsItem) Utils.getObjectFromString(newsData, NewsItem.class);

            mDatabase = FirebaseDatabase.getInstance().getReference("chat");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(false);
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mEdittextBg.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else {
                recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackPrimary));
                mEdittextBg.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackPrimary));
            }
            // FontManager applies the icon font loaded from assets to the send view.
            Typeface iconFont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(findViewById(R.id.chat_send), iconFont);
            mChatSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty box only shows a toast; nothing is written to Firebase or to the
                    // local favourites.
                    if (mMessageBox.getText().length() <= 0) {
                        Toast.makeText(ChatActivity.this.getApplicationContext(), "Please enter your comment", Toast.LENGTH_LONG).show();
                    } else {
                        // The check uses the link with - + . ^ : , / ? removed, the same form
                        // addFavouriteData stores, so "a.com/p?id=3" is checked as "acompid=3".
                        // When the check returns false, the article is saved before the comment is
                        // sent.
                        boolean flag = db.getAllCheckFavData(newsItem.getLink().replaceAll("[-+.^:,/?]", ""));
                        if (!flag)
                            addFavouriteData();
                        myPreferences.getString(Define.TAG_ACCOUNT_USERNAME);
                        long currentDate = System.currentTimeMillis();
                        NewsChat newsChat = new NewsChat();
                        // With the anonymous flag on, the name is fixed to "unknown user".
                        // Otherwise the stored username is used, falling back to the same string
                        // when none is saved.
                        if (myPreferences.getBoolean(Define.TAG_ANNONIMUS_FLAG, false)) {
                            newsChat.setName("unknown user");
                        } else
                            newsChat.setName(myPreferences.getString(Define.TAG_ACCOUNT_USERNAME, "unknown user"));

                        newsChat.setComment(mMessageBox.getText().toString());
                        // Creation time in epoch milliseconds from the device clock.
                        newsChat.setCreatedate(currentDate);
                        newsChat.setStatus(1);
                        // This pattern differs from the favourites one: it keeps ? but also strips
                        // # $ [ ], which Firebase forbids in keys along with the already stripped
                        // dot, so "a.com/p?id=3" becomes the key "acomp?id=3". It must match the
                        // pattern in onStart, or the listener watches a different node.
                        String link = newsItem.getLink().replaceAll("[-+.^:,/#$\\[\\]]", "");
                        // push() adds a child with a unique, time-ordered key, so comments sort in
                        // posting order. The message is not added to the list here; chatListener's
                        // onChildAdded delivers it, locally even before the server confirms.
                        mDatabase.child(newsItem.getId()).child(link).push().setValue(newsChat);
                        // The box is cleared as soon as the write is queued, without waiting for
                        // it to complete.
                        mMessageBox.setText("");
                    }
                }
            });

        } catch (Exception e) {
            // A setup failure is only printed; the activity stays open with whatever was
            // initialised before it.
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Attaching a child listener replays every existing child through onChildAdded, so a
            // new list and adapter each start keep those replayed comments from appearing twice.
            newsChatslist = new ArrayList<>();
            chatListAdapter = new ChatListAdapter(this, newsChatslist);
            recyclerView.setAdapter(chatListAdapter);
            if (newsItem != null) {
                // Same stripping as the send path, so queryRef points at exactly the node messages
                // are pushed to.
                String link = newsItem.getLink().replaceAll("[-+.^:,/#$\\[\\]]", "");
                queryRef = mDatabase.child(newsItem.getId()).child(link);
                // A second query on the article node itself, filtered with equalTo(link). Whatever
                // children it reports are read as NewsChat and appended to the same list that the
                // main listener fills.
                querykeyexist = mDatabase.child(newsItem.getId()).equalTo(link);
                keyListener = querykeyexist.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        try {
                            if (dataSnapshot.exists()) {
                                Log.d("MainActivity", "errorEventListener is error: ");
                                // Firebase maps the snapshot's fields onto NewsChat through its
                                // getters and setters, which needs a public no-argument
                                // constructor.
                                NewsChat newsChat = dataSnapshot.getValue(NewsChat.class);
                                newsChatslist.add(newsChat);
                                if (newsChatslist.size() > 0) {
                                    chatListAdapter.notifyItemInserted(newsChatslist.size() - 1);
                                    chatListAdapter.notifyDataSetChanged();
                                    // Scrolls to the newest entry: when the third comment arrives
                                    // the size is 3, so position 2 is shown.
                                    recyclerView.scrollToPosition(newsChatslist.size() - 1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("MainActivity", "onChildAdded is error: " + e.toString());
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                // Main feed: on attach it delivers all stored comments for the article in key
                // order, then each new one as it is pushed.
                chatListener = queryRef.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        try {
                            if (dataSnapshot.exists()) {
                                Log.d("MainActivity", "ChildEventListener is error: ");
                                NewsChat newsChat = dataSnapshot.getValue(NewsChat.class);
                                newsChatslist.add(newsChat);
                                if (newsChatslist.size() > 0) {
                                    chatListAdapter.notifyItemInserted(newsChatslist.size() - 1);
                                    chatListAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(newsChatslist.size() - 1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("MainActivity", "onChildAdded is error: " + e.toString());
                        }
                    }

                    // Edits, removals and moves on the server are only logged, so the list
                    // reflects them only after the next onStart rebuilds it.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                        try {
                            Log.d("MainActivity", "onChildChanged is error");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("MainActivity", "onChildAdded is error: " + e.toString());
                        }
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        Log.d("MainActivity", "onChildRemoved is error");
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                        Log.d("MainActivity", "onChildMoved is error");
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.d("MainActivity", "onCancelled is error");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Both listeners go with the screen, so after a return only the new ones fill the list.
    @Override
    protected void onStop() {
        super.onStop();
        // Both listener fields stay null when newsItem was null in onStart, so these checks skip
        // removal in that case.
        if (chatListener != null)
            queryRef.removeEventListener(chatListener);
        if (keyListener != null)
            querykeyexist.removeEventListener(keyListener);
    }

    /**
     * Stores the whole article as JSON in the local database, keyed by the link in the same
     * stripped form the send path checks. A later comment on the same article therefore finds the
     * entry instead of adding another. The favourite message is left null and the status is "0".
     */
    public void addFavouriteData() {
        String link = newsItem.getLink().replaceAll("[-+.^:,/?]", "");
        FavouriteData data = new FavouriteData();
        data.set_favourite_message(null);
        data.set_detailed_message(Utils.toJSONString(newsItem));
        data.set_time(System.currentTimeMillis());
        data.set_status("0");
        data.set_link(link);
        db.addFavouriteData(data);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        // Kept so onOptionsItemSelected can swap the icon later, since it receives only the tapped
        // item.
        this.menu = menu;
        // The filled icon shows that anonymous posting is on; the plain icon shows it is off.
        if (myPreferences.getBoolean(Define.TAG_ANNONIMUS_FLAG, false))
            menu.findItem(R.id.action_annonimus).setVisible(true).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_annonimus_fill));
        else
            menu.findItem(R.id.action_annonimus).setVisible(true).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_annonimus));
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isvalid;
        switch (item.getItemId()) {
            // Flips the stored anonymous flag and its icon together. The next send reads the flag,
            // so comments already posted keep the name they were sent with.
            case R.id.action_annonimus:
                if (myPreferences.getBoolean(Define.TAG_ANNONIMUS_FLAG, false)) {
                    menu.findItem(R.id.action_annonimus).setVisible(true).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_annonimus));
                    myPreferences.setBoolean(Define.TAG_ANNONIMUS_FLAG, false);
                } else {
                    menu.findItem(R.id.action_annonimus).setVisible(true).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_annonimus_fill));
                    myPreferences.setBoolean(Define.TAG_ANNONIMUS_FLAG, true);
                }
                isvalid = true;
                break;
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                isvalid = true;
                break;
            default:
                isvalid = super.onOptionsItemSelected(item);
        }
        return isvalid;
    }
}

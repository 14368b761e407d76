/*
 * Shows one detailed news story, with the source chosen by an int intent extra. Value 0 reads a
 * serialized NewsItem from preferences and checks a story cache in the database before fetching.
 * Value 1 reads a serialized PushData record and uses its stored detailed message before fetching
 * from the push endpoint. onCreate binds the views and attaches a left-edge swipe that closes the
 * screen; onStart then loads the story and applies the font size, so the views must already be
 * bound. Both fetch paths call the same ApiManager method asynchronously, store a successful
 * response, and pass it to displayNews; failures go to showErrorMsg.
 */
package com.fendalix.ui.readnews;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.PushData;
import com.fendalix.model.news.NewsConfigItem;
import com.fendalix.model.news.NewsItem;
import com.fendalix.model.news.NewsLinks;
import com.fendalix.model.news.PushMsg;
import com.fendalix.model.news.StoryNews;
import com.fendalix.retrofit.ApiManager;
import com.fendalix.ui.activity.SettingsActivity;
import com.fendalix.utils.ConfigData;
import com.fendalix.utils.ConnectionDetector;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.NetworkUtils;
import com.fendalix.utils.Utils;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ReadNewsActivity extends AppCompatActivity {


    TextView textTitle, textDec, txtPaper, txtCategoryName;
    TextView textDate;
    TextView txtClock;
    TextView txtSetting, txtShare;
    ImageView imgError;
    TextView txtError;
    ImageView imgDetail;
    MaterialProgressBar materialProgressBar;
    RelativeLayout materialProgressBarLoad;
    LinearLayout layoutError;
    /**
     * Source of the story, read from the intent in onCreate with a default of 1. Value 0 means a
     * stored NewsItem and 1 means a push record; initData also handles 3.
     */
    int comeFrom;


    /**
     * Items from the latest code-0 response; initData instead fills it from the section list kept
     * in preferences.
     */
    ArrayList<NewsItem> mDataSet;
    /**
     * Push records that only initData fills, either from the intent or from the database.
     */
    ArrayList<PushData> latestNewsList;


    MyPreferences myPreferences;
    DatabaseHandler db;
    ConnectionDetector cd;
    ConfigData mConfigData;
    /**
     * First item of the NewsLinks last passed to displayNews, which is the story on screen.
     */
    NewsItem shownNewsItem;
    LinearLayout linearLayout_ReadNewsitem;
    ReadNewsAdater readNewsAdater;
    private static final String SECTION_ITEM_DATA = "section_item_data";

    String secSecNewsData;
    int secItemPosition;
    Toolbar toolbarr;
    ActionBar actionBar;
    ImageView imgNewsLogo;
    RelativeLayout layoutStoryDate;
    LinearLayout layoutStoryHeader;
    NestedScrollView observableScrollView;
    LinearLayout layout_readNews,toolbar;
    /**
     * Swipe settings built in onCreate and handed to Slidr.attach.
     */
    private SlidrConfig mConfig;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Binds every view the later methods use and reads the intent. Everything sits in one try, so
     * an exception is printed and swallowed, and the fields after the failing line stay null.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            myPreferences = new MyPreferences(this);
            setContentView(R.layout.activity_readnewss);
            myPreferences = new MyPreferences(this);
            db = new DatabaseHandler(this);
            cd = new ConnectionDetector(this);
            mConfigData = new ConfigData(this);
            textTitle = (TextView)findViewById(R.id.txtTitle1_readNews);
            txtCategoryName = (TextView)findViewById(R.id.txtCategoryName);
            layoutStoryHeader = (LinearLayout)findViewById(R.id.layoutStoryHeader);
            layout_readNews = (LinearLayout)findViewById(R.id.layout_readNews);
            linearLayout_ReadNewsitem = (LinearLayout)findViewById(R.id.linearLayout_ReadNewsitem);
            layoutStoryDate = (RelativeLayout)findViewById(R.id.layoutStoryDate);
            textDec = (TextView)findViewById(R.id.txtDesc_readNews);
            textDate = (TextView)findViewById(R.id.txtDate1_readNews);
            txtPaper = (TextView)findViewById(R.id.txtDate1_readNews_paper);
            txtClock = (TextView)findViewById(R.id.txtDate_clock);
            imgDetail = (ImageView)findViewById(R.id.img1_readNews);
            txtSetting = (TextView)findViewById(R.id.txtSetting);
            txtShare = (TextView)findViewById(R.id.txtShare);
            imgNewsLogo = (ImageView)findViewById(R.id.imgLogo);
            toolbarr = (Toolbar)findViewById(R.id.toolbar);
            setSupportActionBar(toolbarr);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            materialProgressBar = (MaterialProgressBar)findViewById(R.id.progresss_material);
            materialProgressBarLoad = (RelativeLayout)findViewById(R.id.progresss_material_load);
            layoutError = (LinearLayout)findViewById(R.id.layoutError);
            observableScrollView=(NestedScrollView) findViewById(R.id.scrollView_readNews);
            // With the default of 1, an intent that lacks the extra takes the push path in
            // readDeatailedNews.
            comeFrom = getIntent().getIntExtra(Define.TAG_COME_FROM, 1);
            // Saves the pager position from the intent; initData reads it back to choose which
            // push record to mark.
            myPreferences.setInt(Define.TAG_READ_NEWS_CURRENT_POSITION, getIntent().getIntExtra(Define.TAG_POSITION, 0));
            // Theme value "0" keeps the light window colour behind the loading overlay; any other
            // value uses black.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")) {
                materialProgressBarLoad.setBackgroundColor(ContextCompat.getColor(this, R.color.window_background));
            } else {
                materialProgressBarLoad.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundBlack));
            }
            imgError = (ImageView) findViewById(R.id.imgError);
            txtError = (TextView) findViewById(R.id.txtError);
            // The icon font makes the clock, settings and share text views draw glyphs instead of
            // letters.
            Typeface iconFont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(findViewById(R.id.txtDate_clock), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.txtSetting), iconFont);
            FontManager.markAsIconContainer(findViewById(R.id.txtShare), iconFont);
            // Swiping from the left finishes the activity when the drag passes a quarter of the
            // screen or goes faster than 2400. The drag must start within 32 dp of the edge.
            mConfig = new SlidrConfig.Builder()
                    .position(SlidrPosition.LEFT)
                    .velocityThreshold(2400)
                    .distanceThreshold(.25f)
                    .edge(true)
                    .touchSize(Utils.dpToPx(this, 32))
                    .build();
            Slidr.attach(this, mConfig);

        } catch (Exception e) {

            e.printStackTrace();
        }


    }


    /**
     * Runs on every start, including a return from SettingsActivity. The story is reloaded from
     * cache or network each time, and a changed font size takes effect.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("come_from_normal","normal2");

        try {
            readDeatailedNews();
            // Levels "0" to "3" set title and body sizes in sp to 14/12, 20/18, 24/20 and 28/24.
            // The default "1" gives 20/18, and any other value keeps the sizes from the layout.
            String fontSize = myPreferences.getString(Define.TAG_CHANGE_FONT_SIZE, "1");

            if (fontSize.equals("0")) {
                textTitle.setTextSize(14);
                textDec.setTextSize(12);

            } else if (fontSize.equals("1")) {
                textTitle.setTextSize(20);
                textDec.setTextSize(18);
            } else if (fontSize.equals("2")) {
                textTitle.setTextSize(24);
                textDec.setTextSize(20);
            } else if (fontSize.equals("3")) {
                textTitle.setTextSize(28);
                textDec.setTextSize(24);
            }

            txtSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ReadNewsActivity.this, SettingsActivity.class));
                }
            });
            txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Tapping the error image retries the same load path.
            imgError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    readDeatailedNews();

                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Picks the source by comeFrom and shows the story from local data when it exists; otherwise
     * it starts a network fetch. Any comeFrom other than 0 or 1 does nothing here.
     */
    public void readDeatailedNews() {
        Log.d("come_from_normal","normal3");

        try {

            if (comeFrom == 0) {
                String newsItemStr = myPreferences.getString("newsItem");
                NewsItem newsItem = (NewsItem) Utils.getObjectFromString(newsItemStr, NewsItem.class);

                // A null item skips loading, so the screen stays as laid out.
                if (newsItem != null) {

                    String link = newsItem.getLink();

                    // Cache key under which the detailed story is stored
                    String key = newsItem.getId() + "_" + newsItem.getSection() + "_" + link;
                    // Only the protocol and host of the configured service domain are kept as the
                    // Retrofit base URL, so any port, path or query is dropped. A malformed domain
                    // throws here and is caught below.
                    String seviceDomain = NetworkUtils.getSeviceDomain(this, newsItem.getId());
                    URL url1 = new URL(seviceDomain);

                    seviceDomain = url1.getProtocol() + "://" + url1.getHost();
                    // A cached row with non-null detailed JSON is shown directly. A missing row or
                    // null JSON falls through to the network fetch.
                    StoryNews data = db.getStoryData(key);
                    if (data != null) {
                        if (data.getDetailedNews() != null) {
                            NewsLinks newsLinks = (NewsLinks) Utils.getObjectFromString(data.getDetailedNews(), NewsLinks.class);
                            displayNews(newsLinks, newsItem.getId());
                        } else {
                            getStoryNewsData(newsItem.getId(), newsItem.getSection(), link, seviceDomain);
                        }
                    } else {

                        getStoryNewsData(newsItem.getId(), newsItem.getSection(), link, seviceDomain);
                    }
                }

            } else if (comeFrom == 1) {
                // The push message inside the record is JSON holding the id, section and link. A
                // non-null detailed message is parsed as NewsLinks and shown without a request.
                String newsItemStr = myPreferences.getString("newsItemPush");

                PushData pushData = (PushData) Utils.getObjectFromString(newsItemStr, PushData.class);
                String pushMSg = pushData.get_push_message();
                PushMsg pushMsg = (PushMsg) Utils.getObjectFromString(pushMSg, PushMsg.class);
                final String detailedMessage = pushData.get_detailed_message();

                if (detailedMessage != null) {
                    NewsLinks newsLinks = (NewsLinks) Utils.getObjectFromString(detailedMessage, NewsLinks.class);
                    displayNews(newsLinks, pushMsg.getId());
                } else {
                    // Passes the record's own id so the fetched JSON can be written back to that
                    // database row.
                    getPushNotificationData(pushMsg, pushData.get_id());
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Fetches the story for one paper, section and link from the given domain. On response code 0
     * with data, it caches the response under the same key format that readDeatailedNews uses, so
     * the next start reads it from the database.
     */
    private void getStoryNewsData(final String paperID, final String secID, final String link, final String url) {
        Log.d("come_from_normal","normal1");

        try {

            HashMap<String, String> urlParams = new HashMap<>();
            String idRoot = paperID.substring(2);
            urlParams.put("rootId", idRoot);

            // Must match the key built in readDeatailedNews, or cached stories are never found.
            final String key = paperID + "_" + secID + "_" + link;
            Log.d("key", key);
            // When offline, no request is made and error variant 0 (no internet) is shown.
            if (cd.isConnectingToInternet()) {

                // Before the request, the overlay is shown and any old error is hidden. Every
                // outcome below hides the overlay again, either directly or through showErrorMsg.
                materialProgressBarLoad.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);

                Retrofit retrofit = new Retrofit.Builder()
                        .client(NetworkUtils.getOkHttpClient())
                        .baseUrl(url)
                        .addConverterFactory(JacksonConverterFactory.create())
                        .build();

                ApiManager apiManager = retrofit.create(ApiManager.class);
                Call<NewsLinks> call = apiManager.getPushNews(paperID, secID, link);
                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // are updated directly.
                call.enqueue(new retrofit2.Callback<NewsLinks>() {
                    @Override
                    public void onResponse(Call<NewsLinks> call, final Response<NewsLinks> response) {
                        final NewsLinks model = response.body();
                        // A null body, as on a non-2xx reply, gives the generic error whether or
                        // not an error body is present.
                        if (model == null) {

                            ResponseBody responseBody = response.errorBody();


                            if (responseBody != null) {
                                try {
                                    showErrorMsg(1);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            } else {
                                showErrorMsg(1);
                            }
                        } else {

                            materialProgressBarLoad.setVisibility(View.GONE);

                            int responseCode = model.getResponseCode();

                            // Server code 0 means success; any other code shows the generic error.
                            // A success with null data shows the error layout without changing its
                            // text.
                            if (responseCode == 0) {
                                mDataSet = model.getData();
                                if (mDataSet != null) {
                                    StoryNews storyNews = new StoryNews();
                                    storyNews.setKey(key);
                                    storyNews.setDetailedNews(Utils.toJSONString(model));
                                    storyNews.setTime(System.currentTimeMillis());

                                    // Stores the whole response as JSON with the fetch time in
                                    // milliseconds; readDeatailedNews reuses it without reading
                                    // that time.
                                    db.addStoryData(storyNews);
                                    displayNews(model, paperID);


                                } else {
                                    layoutError.setVisibility(View.VISIBLE);
                                }


                            } else {
                                showErrorMsg(1);
                            }

                        }


                    }


                    @Override
                    public void onFailure(Call<NewsLinks> call, Throwable t) {
                        showErrorMsg(1);
                        t.printStackTrace();
                    }
                });

            } else {
                showErrorMsg(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Fetches a push story's details from the notification URL using the push message's id,
     * section and link. A code-0 response is saved onto push record pushID and then shown.
     */
    public void getPushNotificationData(PushMsg pushMsg, final int pushID) {
        Log.d("come_from_normal","normal");

        String url = "";
        try {
            String link = pushMsg.getLink();
            final String id = pushMsg.getId();

            String section = pushMsg.getSection();
            // Every "id" substring is removed, so "id42" becomes "42". The result goes to
            // Utils.getFormatedUrl as the rootId parameter.
            String rootId = id.replaceAll("id", "");
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("rootId", rootId);
            // A notification URL stored in preferences takes priority over Const.BASE_URL_PUSH.
            url = myPreferences.getString(Define.TAG_NOTIFICATION_URL, null);
            if(url==null) {
                url = Const.BASE_URL_PUSH;
            }
            url = Utils.getFormatedUrl(url, urlParams);
            if (cd.isConnectingToInternet()) {

                materialProgressBarLoad.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(NetworkUtils.getOkHttpClient())
                        .addConverterFactory(JacksonConverterFactory.create())
                        .build();

                ApiManager apiManager = retrofit.create(ApiManager.class);
                Call<NewsLinks> call = apiManager.getPushNews(id, section, link);
                call.enqueue(new retrofit2.Callback<NewsLinks>() {
                    @Override
                    public void onResponse(Call<NewsLinks> call, final Response<NewsLinks> response) {
                        final NewsLinks model = response.body();
                        if (model == null) {

                            ResponseBody responseBody = response.errorBody();


                            if (responseBody != null) {
                                try {
                                    showErrorMsg(1);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            } else {
                                showErrorMsg(1);
                            }
                        } else {

                            materialProgressBarLoad.setVisibility(View.GONE);

                            int responseCode = model.getResponseCode();

                            if (responseCode == 0) {
                                mDataSet = model.getData();
                                // Written before the data check, so a code-0 response with empty
                                // data is still stored on the row.
                                db.updatePushDetailedData(Utils.toJSONString(model), "" + pushID);
                                // Stricter than the story path: the list must be non-empty and its
                                // first item non-null.
                                if (mDataSet != null && !mDataSet.isEmpty() && mDataSet.get(0) != null) {
                                    displayNews(model, id);
                                } else {
                                    layoutError.setVisibility(View.VISIBLE);
                                }

                            } else {
                                showErrorMsg(1);
                            }
                        }

                    }


                    @Override
                    public void onFailure(Call<NewsLinks> call, Throwable t) {
                        showErrorMsg(1);
                        t.printStackTrace();
                    }
                });

            } else {
                showErrorMsg(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Value 0 selects the no-internet text and any other value selects the generic text. The
     * overlay is hidden and the error layout shown; its image retries on tap.
     */
    public void showErrorMsg(int comFrom) {
        try {
            materialProgressBarLoad.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
            String message;
            if (comFrom == 0) {

                message = getResources().getString(R.string.error_msg_internet);
            } else {
                message = getResources().getString(R.string.error_msg);
            }


            txtError.setText(message);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Renders only the first item, so an empty list changes nothing and a null list throws and is
     * caught. A null description shows the title plus a fixed not-available text in both the body
     * and the error view, and skips the date, image and logo.
     */
    public void displayNews(NewsLinks newsLinks, String paperID) {

        try {
            if (newsLinks.getData().size() > 0) {
                shownNewsItem = newsLinks.getData().get(0);
                if (shownNewsItem.getDesc() == null) {
                    layoutError.setVisibility(View.VISIBLE);

                    textTitle.setText(shownNewsItem.getTitle());
                    textDec.setText("Sorry detailed news not available now.");
                    txtError.setText("Sorry detailed news not available now.");
                } else {

                    layoutError.setVisibility(View.GONE);
                    textDec.setText(shownNewsItem.getDesc());
                    if (shownNewsItem.getDate() != null) {
                        textDate.setVisibility(View.VISIBLE);
                        textDate.setText(Utils.getLocaleTime(shownNewsItem.getDate()));
                    } else {
                        textDate.setVisibility(View.GONE);
                    }

                    textTitle.setText(shownNewsItem.getTitle());
                    // The paper and section names come from the response wrapper, not from the
                    // item.
                    txtPaper.setText(newsLinks.getNews());
                    txtCategoryName.setText(newsLinks.getSection());
                    // When images are disabled or the item has no image URL, the image and toolbar
                    // are hidden. The literal string "null" leaves both unchanged and loads
                    // nothing.
                    boolean disableImage = myPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false);
                    if (!disableImage) {
                        String image_url = shownNewsItem.getImage();
                        if (image_url != null) {
                            if (!image_url.equals("null")) {

                                Glide.with(this)
                                        .load(image_url)
                                        .centerCrop()
                                        .placeholder(R.drawable.placeholder)
                                        .crossFade()
                                        .into(imgDetail);
                            }


                        } else {
                            toolbarr.setVisibility(View.GONE);
                            imgDetail.setVisibility(View.GONE);

                        }

                    } else {
                        toolbarr.setVisibility(View.GONE);
                        imgDetail.setVisibility(View.GONE);
                    }
                    // The logo comes from local config for the paperID passed in, which is the
                    // NewsItem id or the push message id.
                    NewsConfigItem newsConfigItem = mConfigData.getConfigItem(paperID);
                    String paperLogoImg = newsConfigItem.getIcon();

                    if (paperLogoImg != null) {
                        imgNewsLogo.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(paperLogoImg)
                                .centerCrop()
                                .placeholder(R.drawable.placeholder)
                                .crossFade()
                                .into(imgNewsLogo);
                    } else {
                        imgNewsLogo.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Rebuilds pager data from a stored list. Value 0 uses the section list in preferences. Values
     * 1 and 3 use a push list from the intent and mark the current record in the database. For 3,
     * the list is also replaced by all stored push records and the saved position is moved to the
     * first intent item.
     */
    public void initData() {
        Log.d("come_from_normal","normal"+comeFrom);

        if (comeFrom == 0) {

            try {
                Log.d("come from normal", "normal");
                secSecNewsData = myPreferences.getString(Define.TAG_SEC_NEWS_DATA, null);
                secItemPosition = myPreferences.getInt(Define.TAG_SEC_NEWS_ITEM_POSITION, 0);
                if (secSecNewsData != null) {
                    mDataSet = (ArrayList<NewsItem>) Utils.getObjectFromString(secSecNewsData,
                            new TypeReference<ArrayList<NewsItem>>() {
                            });

                    readNewsAdater = new ReadNewsAdater(getSupportFragmentManager(), mDataSet, 0);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }


        } else if (comeFrom == 1 || comeFrom == 3) {


            try {
                Intent intent = getIntent();
                String pushData = intent.getStringExtra(Define.TAG_SEC_NEWS_DATA);
                latestNewsList = (ArrayList<PushData>) Utils.getObjectFromString(pushData,
                        new TypeReference<ArrayList<PushData>>() {

                        });
                // The position saved in onCreate picks the record that gets "0" through
                // updatePushData. An index past the end of the list throws, and the later steps
                // are skipped.
                db.updatePushData("0", "" + latestNewsList.get(myPreferences.getInt(Define.TAG_READ_NEWS_CURRENT_POSITION, 0)).get_id());

                if (comeFrom == 3) {
                    // Locate the opened item within the full stored push list
                    ArrayList<PushData> latestNewsListTemp = new ArrayList<>();
                    latestNewsListTemp.addAll(latestNewsList);
                    latestNewsList = db.getAllPushData();

                    // The saved position becomes the index of the first intent item in the full
                    // list; a match at index 4 sets 4. With no match, the earlier value stays.
                    for (int i = 0; i < latestNewsList.size(); i++) {

                        if (latestNewsList.get(i).get_id() == latestNewsListTemp.get(0).get_id()) {
                            myPreferences.setInt(Define.TAG_READ_NEWS_CURRENT_POSITION, i);
                            break;
                        }

                    }

                }
                new ReadPushNewsAdater(getSupportFragmentManager(), latestNewsList, 1);
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else if (comeFrom == 3) {
        }


    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is the up arrow enabled in onCreate.
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back and the up arrow both end here and finish only this activity.
     */
    public void closeActivity() {
        finish();
    }
}

/*
 * Shows one news story in full, picked from the fragment arguments, which carry either a JSON news
 * item (comeFrom 0) or a JSON push notification row (comeFrom 1). readDeatailedNews first looks
 * for a stored copy of the detailed story: the database row keyed "id_section_link", or the push
 * row's detailed message. Only when none is stored does it fetch the story with Retrofit and store
 * the response. displayNews fills the views from the first data entry, and that entry is also
 * written back into the arguments under SECTION_ITEM_DATA, where the share and comment buttons
 * read it. Views bound in onCreateView are used by onActivityCreated and by the network callbacks.
 */
package com.fendalix.ui.readnews;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.PushData;
import com.fendalix.model.news.NewsConfigItem;
import com.fendalix.model.news.NewsItem;
import com.fendalix.model.news.NewsLinks;
import com.fendalix.model.news.PushMsg;
import com.fendalix.model.news.StoryNews;
import com.fendalix.retrofit.ApiManager;
import com.fendalix.ui.activity.ChatActivity;
import com.fendalix.ui.activity.SettingsActivity;
import com.fendalix.utils.ConfigData;
import com.fendalix.utils.ConnectionDetector;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.NetworkUtils;
import com.fendalix.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class DetailedNewsFragment extends Fragment  {

    /**
     * Argument key holding the JSON of the first loaded story entry. It is written after every
     * successful load from cache or network and read by the share and comment buttons.
     */
    private static final String SECTION_ITEM_DATA = "section_item_data";
    DatabaseHandler db;
    ImageView imgError;
    TextView txtError;
    ConfigData mConfigData;
    LinearLayout layout_readNews, linearLayout_ReadNewsitem;
    RelativeLayout layoutStoryDate, materialProgressBarLoad;
    MaterialProgressBar materialProgressBar;
    TextView textTitle, textDec, textDate, txtClock, txtPaper, txtSetting, txtCategoryName, txtShare, txtComment;
    MyPreferences myPreferences;
    ImageView imgDetail, imgNewsLogo;
    NestedScrollView observableScrollView;
    /**
     * Data list of the most recent network response; it is only assigned inside the Retrofit
     * callbacks.
     */
    ArrayList<NewsItem> mDataSet;
    /**
     * First entry of the story currently shown, set by displayNews.
     */
    NewsItem shownNewsItem;
    LinearLayout layoutStoryHeader, layoutError, toolbar;
    ConnectionDetector cd;
    ActionBar actionBar;

    /**
     * Permission request codes
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together by verifyStoragePermissions, using
     * REQUEST_EXTERNAL_STORAGE as the request code.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The hosting activity captured in onCreate; ConfigData is built from it.
     */
    Context mContext;


    /**
     * Builds the fragment for a push notification by storing the serialized PushData under
     * "newsItemPush". readDeatailedNews takes the push branch only when comefrom is 1.
     */
    public static Fragment newInstance(PushData pushData, int comefrom) {


        DetailedNewsFragment fragment = new DetailedNewsFragment();
        Bundle args = new Bundle();
        args.putString("newsItemPush", Utils.toJSONString(pushData));
        args.putInt("comeFrom", comefrom);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the fragment for a list item by storing the serialized NewsItem under "newsItem".
     * readDeatailedNews reads it only when comefrom is 0.
     */
    public static DetailedNewsFragment newInstance(NewsItem newsItem, int comefrom) {
        DetailedNewsFragment fragment = new DetailedNewsFragment();
        Bundle args = new Bundle();
        args.putString("newsItem", Utils.toJSONString(newsItem));
        args.putInt("comeFrom", comefrom);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailedNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity. The helpers created here exist
        // before onCreateView, which already reads myPreferences for the theme.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        myPreferences = new MyPreferences(getActivity());
        db = new DatabaseHandler(getActivity());
        setHasOptionsMenu(true);
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        mConfigData = new ConfigData(mContext);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detailed_news_items, container, false);
        // Any failed lookup or font load is caught and logged. The fields after the failing line
        // stay null, but the view is still returned.
        try {
            textTitle = (TextView) view.findViewById(R.id.txtTitle1_readNews);
            txtCategoryName = (TextView) view.findViewById(R.id.txtCategoryName);
            layoutStoryHeader = (LinearLayout) view.findViewById(R.id.layoutStoryHeader);
            layout_readNews = (LinearLayout) view.findViewById(R.id.layout_readNews);
            linearLayout_ReadNewsitem = (LinearLayout) view.findViewById(R.id.linearLayout_ReadNewsitem);
            layoutStoryDate = (RelativeLayout) view.findViewById(R.id.layoutStoryDate);
            textDec = (TextView) view.findViewById(R.id.txtDesc_readNews);
            textDate = (TextView) view.findViewById(R.id.txtDate1_readNews);
            txtPaper = (TextView) view.findViewById(R.id.txtDate1_readNews_paper);
            txtClock = (TextView) view.findViewById(R.id.txtDate_clock);
            imgDetail = (ImageView) view.findViewById(R.id.img1_readNews);
            txtSetting = (TextView) view.findViewById(R.id.txtSetting);
            txtShare = (TextView) view.findViewById(R.id.txtShare);
            txtComment = (TextView) view.findViewById(R.id.txtComment);
            imgNewsLogo = (ImageView) view.findViewById(R.id.imgLogo);
            materialProgressBar = (MaterialProgressBar) view.findViewById(R.id.progresss_material);
            materialProgressBarLoad = (RelativeLayout) view.findViewById(R.id.progresss_material_load);
            layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
            observableScrollView = (NestedScrollView) view.findViewById(R.id.scrollView_readNews);
            toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
            // A theme preference of "0" (also the default when unset) gives the loading overlay
            // the window background. Any other value makes it black.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                materialProgressBarLoad.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.window_background));
            } else {
                materialProgressBarLoad.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.backgroundBlack));
            }
            imgError = (ImageView) view.findViewById(R.id.imgError);
            txtError = (TextView) view.findViewById(R.id.txtError);
            // These TextViews show icon glyphs from the icon font rather than plain text.
            Typeface font = FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(view.findViewById(R.id.txtDate_clock), font);
            FontManager.markAsIconContainer(view.findViewById(R.id.txtSetting), font);
            FontManager.markAsIconContainer(view.findViewById(R.id.txtShare), font);
            FontManager.markAsIconContainer(view.findViewById(R.id.txtComment), font);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A cached story is shown synchronously inside this call; otherwise only the request
            // is started here. Listeners are attached afterwards either way.
            readDeatailedNews();
            // Font size preference "0" to "3" sets title/description sizes to 14/12, 20/18, 24/20
            // or 28/24. The default is "1", and any other value keeps the sizes from the layout.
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
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                }
            });
            txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareNews();
                }
            });
            // Comments on the story that share would send; nothing until it is loaded.
            txtComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newsData = getArguments().getString(SECTION_ITEM_DATA);
                    if (newsData != null)
                        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("newsData", newsData));
                }
            });
            // Tapping the error image reruns the whole load, so the stored copy is checked again
            // before any new request.
            imgError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readDeatailedNews();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the source from comeFrom. Any value other than 0 or 1 loads nothing, and every
     * exception, including bad JSON or a malformed URL, is caught and logged.
     */
    public void readDeatailedNews() {
        try {
            if (getArguments().getInt("comeFrom") == 0) {
                String newsItemStr = getArguments().getString("newsItem");
                NewsItem newsItem = (NewsItem) Utils.getObjectFromString(newsItemStr, NewsItem.class);
                if (newsItem != null) {
                    String link = newsItem.getLink();
                    // For id "A", section "B" and link "C" the key is "A_B_C". getStoryNewsData
                    // builds the same key when it stores a response, so the two formats must stay
                    // identical.
                    String key = newsItem.getId() + "_" + newsItem.getSection() + "_" + link;
                    String baseUrl = NetworkUtils.getSeviceDomain(getActivity(), newsItem.getId());
                    URL uri = new URL(baseUrl);
                    baseUrl = uri.getProtocol() + "://" + uri.getHost();
                    StoryNews storyNews = db.getStoryData(key);
                    // A stored row with detailed JSON is displayed with no network call. A missing
                    // row, or one without detailed news, falls through to a fetch.
                    if (storyNews != null) {
                        if (storyNews.getDetailedNews() != null) {
                            NewsLinks newsLinks = (NewsLinks) Utils.getObjectFromString(storyNews.getDetailedNews(), NewsLinks.class);
                            displayNews(newsLinks, newsItem.getId());
                            // get(0) throws on an empty data list, and the catch below then leaves
                            // SECTION_ITEM_DATA unset.
                            getArguments().putString(SECTION_ITEM_DATA, Utils.toJSONString(newsLinks.getData().get(0)));
                        } else {
                            getStoryNewsData(newsItem.getId(), newsItem.getSection(), link, baseUrl);
                        }
                    } else {
                        getStoryNewsData(newsItem.getId(), newsItem.getSection(), link, baseUrl);
                    }
                }
            } else if (getArguments().getInt("comeFrom") == 1) {
                String newsItemStr = getArguments().getString("newsItemPush");
                PushData pushData = (PushData) Utils.getObjectFromString(newsItemStr, PushData.class);
                // The push message is itself a JSON string, parsed again into a PushMsg that
                // supplies the id, section and link.
                String pushMSg = pushData.get_push_message();
                PushMsg pushMsg = (PushMsg) Utils.getObjectFromString(pushMSg, PushMsg.class);
                String detailedMessage = pushData.get_detailed_message();
                // The detailed message is filled in by an earlier getPushNotificationData for this
                // push row; when it is present, no request is made.
                if (detailedMessage != null) {
                    NewsLinks newsLinks = (NewsLinks) Utils.getObjectFromString(detailedMessage, NewsLinks.class);
                    displayNews(newsLinks, pushMsg.getId());
                    getArguments().putString(SECTION_ITEM_DATA, Utils.toJSONString(newsLinks.getData().get(0)));
                } else {
                    // The row id tells the fetch which push row should receive the response.
                    getPushNotificationData(pushMsg, pushData.get_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These lifecycle overrides only call super and keep no state.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fetches a list-item story from the paper's own domain (url is scheme plus host). It stores
     * the response under the same key readDeatailedNews uses, then displays it.
     */
    private void getStoryNewsData(final String paperID, final String secID, String link, String url) {
        try {
            HashMap<String, String> urlParams = new HashMap<>();
            String idRoot = paperID.substring(2);
            urlParams.put("rootId", idRoot);
            final String key = paperID + "_" + secID + "_" + link;
            Log.d("key", key);
            // Offline, no request is made, and showErrorMsg(0) shows the internet message.
            if (cd.isConnectingToInternet()) {
                // The overlay is shown and any old error hidden before the request. Every callback
                // path hides the overlay again, either directly or through showErrorMsg.
                materialProgressBarLoad.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                // A new Retrofit instance is built for each call because the base URL depends on
                // the paper. Responses are converted with Jackson into NewsLinks.
                Retrofit retrofit = new Retrofit.Builder().client(NetworkUtils.getOkHttpClient()).baseUrl(url).addConverterFactory(JacksonConverterFactory.create()).build();
                ApiManager apiManager = retrofit.create(ApiManager.class);
                Call<NewsLinks> call = apiManager.getPushNews(paperID, secID, link);
                // On Android, Retrofit delivers enqueue callbacks on the main thread, so they
                // update views directly.
                call.enqueue(new Callback<NewsLinks>() {
                    @Override
                    public void onResponse(Call<NewsLinks> call, Response<NewsLinks> response) {
                        // A null body, whether the call was unsuccessful or the body was empty,
                        // shows the generic error in both branches.
                        NewsLinks model = response.body();
                        if (model == null) {
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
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
                            // Only a response code of 0 is treated as success; any other code
                            // shows the generic error.
                            if (responseCode == 0) {
                                mDataSet = model.getData();
                                if (mDataSet != null && !mDataSet.isEmpty()) {
                                    // The full response is saved with its key and a millisecond
                                    // timestamp before display, so the next open of this story is
                                    // served from the database.
                                    StoryNews storyNews = new StoryNews();
                                    storyNews.setKey(key);
                                    storyNews.setDetailedNews(Utils.toJSONString(model));
                                    storyNews.setTime(System.currentTimeMillis());
                                    db.addStoryData(storyNews);
                                    // The data list has at least one entry here; a null or
                                    // empty list shows the error layout instead.
                                    getArguments().putString(SECTION_ITEM_DATA, Utils.toJSONString(model.getData().get(0)));
                                    displayNews(model, paperID);
                                } else {
                                    // An empty or null data list only shows the error layout, and
                                    // txtError keeps whatever text it last had.
                                    layoutError.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showErrorMsg(1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsLinks> call, Throwable t) {
                        // Retrofit reports both network errors and conversion failures here.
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
     * Fetches a push story from the stored notification URL (Const.BASE_URL_PUSH when none is
     * stored) and stores the response on the push row identified by pushID.
     */
    public void getPushNotificationData(PushMsg pushMsg, final int pushID) {
        try {
            String link = pushMsg.getLink();
            final String id = pushMsg.getId();
            String section = pushMsg.getSection();
            // Every "id" is removed from the id, so "id42" becomes "42". This value is passed to
            // Utils.getFormatedUrl as the rootId parameter to build the base URL.
            String rootId = id.replaceAll("id", "");
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("rootId", rootId);
            // A stored notification URL takes priority; the constant is used only when none is
            // saved.
            String url = myPreferences.getString(Define.TAG_NOTIFICATION_URL, null);
            if(url==null){
                url=Const.BASE_URL_PUSH;
            }
            url = Utils.getFormatedUrl(url, urlParams);
            if (cd.isConnectingToInternet()) {
                materialProgressBarLoad.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).client(NetworkUtils.getOkHttpClient())
                        .addConverterFactory(JacksonConverterFactory.create()).build();
                ApiManager apiManager = retrofit.create(ApiManager.class);
                Call<NewsLinks> call = apiManager.getPushNews(id, section, link);
                call.enqueue(new Callback<NewsLinks>() {
                    @Override
                    public void onResponse(Call<NewsLinks> call, Response<NewsLinks> response) {
                        NewsLinks model = response.body();
                        if (model == null) {
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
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
                                // The response is saved on the push row before the data is
                                // checked, so even an empty list is stored, and the next open of
                                // this push takes the stored path.
                                db.updatePushDetailedData(Utils.toJSONString(model), pushID + "");
                                // Besides a non-empty list, the first entry must not be null
                                // before it is shown and saved as SECTION_ITEM_DATA.
                                if (mDataSet != null && !mDataSet.isEmpty() && mDataSet.get(0) != null) {
                                    displayNews(model, id);
                                    getArguments().putString(SECTION_ITEM_DATA, Utils.toJSONString(mDataSet.get(0)));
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
     * Shows the first data entry; an empty list leaves every view unchanged. paperID selects the
     * logo config, and for pushes it is the push message id. A null data list or config item
     * throws and is caught.
     */
    public void displayNews(NewsLinks newsLinks, String paperID) {
        try {
            if (newsLinks.getData().size() > 0) {
                shownNewsItem = newsLinks.getData().get(0);
                // Without a description, the title and a fixed message are shown. Date, paper,
                // section, image and logo are left as they were.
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
                        // The raw date is converted for display by Utils.getLocaleTime; a missing
                        // date hides the date view.
                        textDate.setText(Utils.getLocaleTime(shownNewsItem.getDate()));
                    } else {
                        textDate.setVisibility(View.GONE);
                    }
                    textTitle.setText(shownNewsItem.getTitle());
                    txtPaper.setText(newsLinks.getNews());
                    txtCategoryName.setText(newsLinks.getSection());
                    // Images show unless the disable-image preference is set. A null URL, or the
                    // preference being set, hides both the image and the toolbar row. The literal
                    // string "null" loads nothing but leaves both views visible.
                    boolean disableImage = myPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false);
                    if (disableImage == false) {
                        String image_url = shownNewsItem.getImage();
                        if (image_url != null) {
                            if (!image_url.equals("null")) {
                                // Glide.with(this) ties the request to this fragment's lifecycle.
                                Glide.with(this).load(image_url).centerCrop().placeholder(R.drawable.placeholder).crossFade().into(imgDetail);
                            }
                        } else {
                            toolbar.setVisibility(View.GONE);
                            imgDetail.setVisibility(View.GONE);
                        }
                    } else {
                        toolbar.setVisibility(View.GONE);
                        imgDetail.setVisibility(View.GONE);
                    }
                    //show paper logo
                    NewsConfigItem newsConfigItem = mConfigData.getConfigItem(paperID);
                    String paperLogoImg = newsConfigItem.getIcon();
                    if (paperLogoImg != null) {
                        imgNewsLogo.setVisibility(View.VISIBLE);
                        Glide.with(this).load(paperLogoImg).centerCrop().placeholder(R.drawable.placeholder).crossFade().into(imgNewsLogo);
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
     * 0 selects the no-internet message and any other value the generic one. If the fragment is
     * detached when a callback arrives, getActivity() is null, and the exception is caught.
     */
    public void showErrorMsg(int comFrom) {
        try {
            materialProgressBarLoad.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
            String errorMsg;
            if (comFrom == 0) {
                errorMsg = getActivity().getResources().getString(R.string.error_msg_internet);
            } else {
                errorMsg = getActivity().getResources().getString(R.string.error_msg);
            }
            txtError.setText(errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareNews() {
        try {
            // Runtime checks run only above Lollipop (API 22 and up). When permission is missing,
            // only the request is made and nothing is shared, so the user must tap share again
            // after granting.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                //permission confirmation
                int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    verifyStoragePermissions(getActivity());
                } else {
                    shareNewsUser();
                }
            } else {
                shareNewsUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the story saved under SECTION_ITEM_DATA. With an image URL, it downloads the image
     * first in DownloadImage. Without one, it sends text only: the title between asterisks, an
     * attribution line with the store URL, then the description.
     */
    public void shareNewsUser() {
        try {
            NewsItem newsItem = (NewsItem) Utils.getObjectFromString(getArguments().getString(SECTION_ITEM_DATA), NewsItem.class);
            if (newsItem != null) {
                String imgURL = newsItem.getImage();
                newsItem.getTitle();
                if (imgURL != null) {
                    new DownloadImage(getActivity(), newsItem).execute();
                } else {
                    try {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, "*" + newsItem.getTitle() + "*" + "\n\nShared via VPNews24 \n" + Const.URL_PLAYSTORE + "\n\n" + newsItem.getDesc());
                        startActivity(Intent.createChooser(share, "Share"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both read and write permissions are requested only when write is missing. ActivityCompat
     * delivers the answer to the activity's permission callback.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }




    /**
     * An inner class, so it can use the fragment's overlay and startActivity. onPreExecute and
     * onPostExecute run on the main thread, and doInBackground runs on a worker thread.
     */
    public class DownloadImage extends AsyncTask<Void, Void, Bitmap> {
        Bitmap theBitmap = null;
        FragmentActivity activity;
        NewsItem newsItem;

        public DownloadImage(FragmentActivity activity, NewsItem newsItem) {
            this.activity = activity;
            this.newsItem = newsItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            materialProgressBarLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The image is loaded synchronously, which is allowed here because this runs off the
            // main thread. A null bitmap leads to a text-only share.
            theBitmap = ImageLoader.getInstance().loadImageSync(newsItem.getImage());
            return theBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap icon) {
            super.onPostExecute(icon);
            try {
                materialProgressBarLoad.setVisibility(View.GONE);
                final Intent share = new Intent(Intent.ACTION_SEND);
                if (icon != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // JPEG, as the file name and the share type say.
                    icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // The same fixed file on external storage is overwritten by every share, so
                    // two quick shares use the same file. If it can't be written, only the text
                    // is shared.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                    try {
                        // createNewFile does nothing if the file already exists; the stream below
                        // overwrites the contents either way.
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();

                        // Both puts use the same extra key, so the file URI replaces the bitmap
                        // and is what the receiving app gets.
                        share.putExtra(Intent.EXTRA_STREAM, icon);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                        share.setType("image/jpeg");
                    } catch (IOException e) {
                        e.printStackTrace();
                        share.setType("text/plain");
                    }
                } else {
                    share.setType("text/plain");
                }
                // The same text is added whether or not an image was attached.
                share.putExtra(Intent.EXTRA_TEXT, "*" + newsItem.getTitle() + "*" + "\n\nShared via VPNews24 \n" + Const.URL_PLAYSTORE + "\n\n" + newsItem.getDesc());
                // Lets the chosen app read the attached URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

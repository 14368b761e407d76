/*
 * Shows the splash screen, then loads the startup record and, if its config version has changed,
 * the news config, before it opens the category news screen. onStart posts a delayed check that
 * calls getStartUpFunction. Its response goes to startupFunction, which either opens the next
 * screen or calls getConfig, whose response goes through updateDatabase to goNextScreen. These
 * steps share state only through MyPreferences: both requests read the stored base URL, and a
 * stored config lets an offline launch skip the network. Failures show the error message from
 * showErrrorMsg, and tapping the error views starts a request again.
 */
package com.fendalix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.model.news.LanguageConfig;
import com.fendalix.model.news.Languages;
import com.fendalix.model.news.NewsConfigItem;
import com.fendalix.model.news.NewsConfigItemSection;
import com.fendalix.model.news.StartUp;
import com.fendalix.retrofit.ApiManager;
import com.fendalix.ui.category.CategoryNewsActivity;
import com.fendalix.utils.ConnectionDetector;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.NetworkUtils;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class SplashScreenActivity extends Activity {
    /**
     * Milliseconds the splash stays up before the first network check; the same delay applies on
     * every onStart.
     */
    private int SPLASH_TIME = 1000;
    ConnectionDetector cd;
    MaterialProgressBar materialProgressBar;
    MyTextView txtRefresh, txtErrorMsg;
    MyPreferences myPreferences;
    LinearLayout layoutError;
    ImageView imageView;
    RelativeLayout layout, layoutEvent;
    RelativeLayout snackbarViwe;
    /**
     * Created on the main thread along with the activity, so posted runnables run on the UI
     * thread; onStop clears everything queued on it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Android requires window features to be requested before setContentView, so this
            // order must stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_splashscreen);
            myPreferences = new MyPreferences(SplashScreenActivity.this);
            cd = new ConnectionDetector(SplashScreenActivity.this);
            imageView = (ImageView) findViewById(R.id.img_new_event);
            layout = (RelativeLayout) findViewById(R.id.layout_splash);
            layoutEvent = (RelativeLayout) findViewById(R.id.layout_splash_event);
            materialProgressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
            // snackbarViwe and layoutEvent are looked up by the same id and refer to one view.
            snackbarViwe = (RelativeLayout) findViewById(R.id.layout_splash_event);
            layoutError = (LinearLayout) findViewById(R.id.layoutError);
            txtErrorMsg = (MyTextView) findViewById(R.id.txtError);
            txtRefresh = (MyTextView) findViewById(R.id.txtRefresh);
            Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
            // The refresh text uses the icon font loaded from assets, so its characters draw as
            // icons rather than letters.
            FontManager.markAsIconContainer(findViewById(R.id.txtRefresh), iconFont);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Stored event data is a StartUp record in JSON. When it carries a URL, the usual
            // splash layout is hidden and that image is shown centre-cropped, with a placeholder
            // while Glide loads it.
            String eventData = myPreferences.getString(Define.TAG_EVENT_DATA, null);
            if (eventData != null) {
                StartUp startUp = (StartUp) Utils.getObjectFromString(eventData, StartUp.class);
                if (startUp.getUrl() != null) {
                    layout.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    layoutEvent.setVisibility(View.VISIBLE);
                    Glide.with(SplashScreenActivity.this)
                            .load(startUp.getUrl())
                            .centerCrop()
                            .placeholder(R.drawable.ic_placeholder)
                            .crossFade()
                            .into(imageView);
                }
            }

            // After SPLASH_TIME, an online device always requests startup. Offline, it proceeds
            // only with a stored config and otherwise shows the internet error. onStop cancels it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    if (cd.isConnectingToInternet()) {
                        getStartUpFunction(Define.TAG_REQUEST_NORMAL);
                    } else {
                        String config = myPreferences.getString(Define.TAG_CONFIG, null);
                        if (config != null) {
                            goNextScreen();
                        } else {
                            showErrrorMsg(getResources().getString(R.string.error_internet));
                        }

                    }
                }
            }, SPLASH_TIME);
            // Tapping the error area hides it and repeats the startup request, whereas tapping the
            // message text set in showErrrorMsg repeats only the config request.
            layoutError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutError.setVisibility(View.GONE);
                    getStartUpFunction(Define.TAG_REQUEST_NORMAL);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending runnable and message, so leaving before SPLASH_TIME
        // cancels the startup check; onStart posts a fresh one when the activity returns.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any reqType other than TAG_REQUEST_NORMAL hides the progress bar instead of showing it. The
     * base URL comes from preferences and falls back to Const.BASE_URL until a startup response
     * has been saved.
     */
    public void getStartUpFunction(int reqType) {
        try {
            if (reqType == Define.TAG_REQUEST_NORMAL) {
                materialProgressBar.setVisibility(View.VISIBLE);
            } else {
                materialProgressBar.setVisibility(View.GONE);
            }
            String url = myPreferences.getString(Define.TAG_BASE_URL, Const.BASE_URL);
            Log.d("base_url", "" + url);
            // A new Retrofit instance is built on each call with its default client, unlike
            // getConfig, which passes NetworkUtils.getOkHttpClient.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiManager apiManager = retrofit.create(ApiManager.class);
            Call<StartUp> call = apiManager.getStartup();
            // The call runs asynchronously, and Retrofit on Android delivers both callbacks on the
            // main thread, so they can update views directly.
            call.enqueue(new Callback<StartUp>() {
                @Override
                public void onResponse(Call<StartUp> call, Response<StartUp> response) {
                    // Retrofit leaves the body null on a non-2xx reply; both branches below show
                    // the same server error.
                    StartUp model = response.body();
                    if (model == null) {
                        ResponseBody responseBody = response.errorBody();
                        if (responseBody != null) {
                            showErrrorMsg(getResources().getString(R.string.error_server));
                        } else {
                            showErrrorMsg(getResources().getString(R.string.error_server));
                        }
                    } else {
                        Log.d("startup response", Utils.toJSONString(model));
                        startupFunction(model);
                    }
                }

                @Override
                public void onFailure(Call<StartUp> call, Throwable t) {
                    // If a config was saved on an earlier launch, a failed startup request still
                    // moves on to the next screen; the error message is set in either case.
                    if (myPreferences.getString(Define.TAG_CONFIG, null) != null) {
                        goNextScreen();
                    }
                    showErrrorMsg(getResources().getString(R.string.error_server));
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void goNextScreen() {
        Intent mainIntent = new Intent(SplashScreenActivity.this, CategoryNewsActivity.class);
        // Passes 0 under TAG_COME_FROM, and finish removes the splash so Back from the next screen
        // does not return here.
        mainIntent.putExtra(Define.TAG_COME_FROM, 0);
        SplashScreenActivity.this.startActivity(mainIntent);
        SplashScreenActivity.this.finish();
    }

    /**
     * Each call replaces the message's click listener. A tap retries getConfig, which checks
     * connectivity again before it sends anything.
     */
    public void showErrrorMsg(String errorMsg) {
        materialProgressBar.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(errorMsg);
        txtErrorMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConfig(Define.TAG_REQUEST_NORMAL);
            }
        });
    }

    /**
     * Saves the startup record and the URLs it carries. Later requests read TAG_BASE_URL, so a new
     * base URL applies from the next call. A null field from the server raises
     * NullPointerException, which shows the server error.
     */
    public void startupFunction(StartUp model) {
        try {
            materialProgressBar.setVisibility(View.GONE);
            myPreferences.setString(Define.TAG_STARTUP_DATA, Utils.toJSONString(model));
            myPreferences.setString(Define.TAG_BASE_URL, model.getBase_url());
            myPreferences.setString(Define.TAG_CSSURL, model.getCssUrl());
            myPreferences.setString(Define.TAG_NOTIFICATION_URL, model.getNotification_url());
            // The stored version defaults to "-1", so a first run always fetches config. The new
            // version is parked under "temp_config" and copied to TAG_CONFIG_VERSION only after the
            // config is saved, so a failed download is fetched again on the next launch.
            String configVersion = myPreferences.getString(Define.TAG_CONFIG_VERSION, "-1");
            // Example: a stored "-1" and a server "4" differ, so "4" is parked and the config is
            // fetched. On the next launch the stored "4" equals the server's "4" and the app goes
            // straight on without touching the saved config.
            if (!model.getConfig_version().equals(configVersion)) {
                myPreferences.setString(Define.TAG_CATEGORY_CONFIG, null);
                myPreferences.setString("temp_config", model.getConfig_version());
                getConfig(Define.TAG_REQUEST_NORMAL);
            } else {
                goNextScreen();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            showErrrorMsg(getResources().getString(R.string.error_server));
        }
    }

    /**
     * Unlike getStartUpFunction, this checks connectivity first, and when offline it shows the
     * internet error without sending a request.
     */
    public void getConfig(int requestType) {
        try {
            if (cd.isConnectingToInternet()) {
                layoutError.setVisibility(View.GONE);
                if (requestType == Define.TAG_REQUEST_NORMAL) {
                    materialProgressBar.setVisibility(View.VISIBLE);
                } else {
                    materialProgressBar.setVisibility(View.GONE);
                }
                // Reads the base URL that startupFunction saved just before calling here, so the
                // config comes from the server named in the startup reply.
                String url = myPreferences.getString(Define.TAG_BASE_URL, Const.BASE_URL);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(NetworkUtils.getOkHttpClient())
                        .addConverterFactory(JacksonConverterFactory.create())
                        .build();
                ApiManager apiManager = retrofit.create(ApiManager.class);
                Call<Languages> call = apiManager.getConfig();
                call.enqueue(new Callback<Languages>() {
                    @Override
                    public void onResponse(Call<Languages> call, Response<Languages> response) {
                        Languages model = response.body();
                        if (model == null) {
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                showErrrorMsg(getResources().getString(R.string.error_server));
                            } else {
                                showErrrorMsg(getResources().getString(R.string.error_server));
                            }
                        } else {
                            // Logs the label of the first language item before anything is written
                            // to preferences.
                            Log.e("config version", model.getItems().get(0).getLabel());
                            updateDatabase(model);
                        }
                    }

                    @Override
                    public void onFailure(Call<Languages> call, Throwable t) {
                        showErrrorMsg(getResources().getString(R.string.error_server));
                        materialProgressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                showErrrorMsg(getResources().getString(R.string.error_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks languages, then papers, then sections, and writes flat preference keys built from each
     * paper id. Example: paper id "12" gives "12_name", "12_url" (its service domain) and
     * "12_logoUrl". A paper id that appears under two languages is written twice, and the later
     * entry wins for name, url and logo.
     */
    public void updateDatabase(Languages response) {
        try {
            ArrayList<LanguageConfig> languageItems = response.getItems();
            for (int i = 0; i < languageItems.size(); i++) {
                ArrayList<NewsConfigItem> newsConfigItem = languageItems.get(i).getItems();
                for (int j = 0; j < newsConfigItem.size(); j++) {
                    String paperID = newsConfigItem.get(j).getId();
                    Log.d("paperID", paperID);
                    myPreferences.setString(paperID + "_name", newsConfigItem.get(j).getName());
                    myPreferences.setString(paperID + "_url", newsConfigItem.get(j).getServiceDomain());
                    myPreferences.setString(paperID + "_logoUrl", newsConfigItem.get(j).getIcon());
                    Log.d("Log000o", newsConfigItem.get(j).getIcon());
                    ArrayList<NewsConfigItemSection> newsConfigItemSections = newsConfigItem.get(j).getSections();
                    Log.d("newsConfigItemSections", "" + newsConfigItemSections.size() + "");
                    // Sections without a stored setting default to enabled ("1")
                    for (int k = 0; k < newsConfigItemSections.size(); k++) {
                        NewsConfigItemSection newsConfigSec = newsConfigItemSections.get(k);
                        // Example: paper "12" with section title "Sports" gives the key
                        // "12_Sports". A value already stored there is kept, so section settings
                        // survive a config update.
                        String key = paperID + "_" + newsConfigSec.getTitle();
                        Log.d("key",key);
                        String existKey = myPreferences.getString(key, null);
                        if (existKey == null) {
                            myPreferences.setString(key, "1");
                        }
                    }
                }
            }
            // The config JSON is written after all per-paper keys, and offline launches treat its
            // presence as ready. An exception in the loops skips this save, the version commit and
            // navigation, and shows the server error.
            myPreferences.setString(Define.TAG_CONFIG, Utils.toJSONString(response));
            // Commits the version parked by startupFunction now that the config is saved.
            myPreferences.setString(Define.TAG_CONFIG_VERSION, myPreferences.getString("temp_config", null));
            // Reached only after both saves above succeed, so the next screen starts with the new
            // config and its version stored.
            goNextScreen();
        } catch (Exception e) {
            e.printStackTrace();
            showErrrorMsg(getResources().getString(R.string.error_server));
        }
    }
}

/*
 * Runs the main news screen: a tabbed pager of category pages, a side drawer listing the same
 * categories, and account and push-registration setup. Category configuration comes from a JSON
 * string cached in preferences or, if none is cached, from a Retrofit request whose result is
 * cached. In both cases inits filters the categories by per-category "category_<title>" flags and
 * builds the drawer list and the pager from that one filtered list, so their positions match.
 * Startup JSON in preferences drives update dialogs and messages, each shown a capped number of
 * times per config version. A local broadcast receiver is registered in onResume and unregistered
 * in onPause, and it refreshes the unread badge, which exists only once the options menu has been
 * built.
 */
package com.fendalix.ui.category;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.AccountPicker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.model.news.InsertGcm;
import com.fendalix.model.news.StartUp;
import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.model.news.category.CategoryConfig;
import com.fendalix.retrofit.ApiManager;
import com.fendalix.ui.activity.AboutActivity;
import com.fendalix.ui.activity.AlertActivity;
import com.fendalix.ui.activity.FavouriteActivity;
import com.fendalix.ui.activity.FeedbackActivity;
import com.fendalix.ui.activity.NotificationActivity;
import com.fendalix.ui.activity.ReadDetailedNewsActivity;
import com.fendalix.ui.activity.SettingsActivity;
import com.fendalix.ui.activity.ShareActivity;
import com.fendalix.ui.adapter.CategoryListDrawerAdapter;
import com.fendalix.ui.adapter.OnItemClickedItems;
import com.fendalix.ui.widget.SlidingTabLayout;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.NetworkUtils;
import com.fendalix.utils.Utils;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Implements OnItemClickedItems so the drawer adapter can report row clicks back here. A drawer
 * row index doubles as a pager page index.
 */
public class CategoryNewsActivity extends AppCompatActivity implements OnItemClickedItems{
	private static final String TAG = CategoryNewsActivity.class.getSimpleName();
    RelativeLayout layoutManageCategories;
	RecyclerView recyclerView;
	LinearLayout layoutSlider;
	RelativeLayout badgeLayout,favouriteLayout;
	LinearLayout drawerTopImg;
	ImageView imgPaperLogo;
	MyPreferences myPreferences;
	private FirebaseAnalytics mFirebaseAnalytics;
	SlidingTabLayout slidingTabLayout;
	MyTextView textSlideDrawer,mDrawerTxt;
	MyTextView txtRegId,txtMessage;
	private ViewPager mPager;
	DatabaseHandler db;
	/**
	 * Badge text in the alert menu action view. It stays null until onCreateOptionsMenu runs, and
	 * unreadcount does nothing while it is null.
	 */
	MyTextView mCounter;
	MyTextView mNavigationDrawer;
	/**
	 * Full category list parsed from the cached config JSON, before any visibility flag is
	 * applied.
	 */
	ArrayList<CategoryConficItem> arrayCategoryItems;
	/**
	 * Enabled categories only, in the same order as the title list handed to both the drawer
	 * adapter and the pager adapter.
	 */
	ArrayList<CategoryConficItem> arrayCategoryDetails;
	private DrawerLayout mDrawerLayout;
	private CategoryNewsAdapter mPagerAdapter;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private int mSlop;
	private boolean mScrolled;
    FrameLayout frameLayoutAlert;
    /**
     * Replaced with the server's category list when a config response arrives, and then used to
     * seed the visibility flags.
     */
    ArrayList<CategoryConficItem> categoryList = new ArrayList<CategoryConficItem>();
    /**
     * CategoryConfig as a JSON string. When it is non-null, inits parses it into
     * arrayCategoryItems.
     */
    String categoryPaperData;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The theme is chosen before setContentView because a theme set after inflation would not
	    // style the views already created. The stored value "0" (also the default) selects the
	    // light theme, and any other value selects the black one.
	    super.onCreate(savedInstanceState);
		myPreferences = new MyPreferences(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        db = new DatabaseHandler(this);
        if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
		    setTheme(R.style.AppThemeNew);
		} else {
            setTheme(R.style.AppThemeBlack);
		}
	    setContentView(R.layout.activity_short_news);

		// Starts crash reporting for this process before the rest of the setup runs.
		Fabric.with(this, new Crashlytics());
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		txtRegId=(MyTextView)findViewById(R.id.txt_reg_id);
		txtMessage=(MyTextView)findViewById(R.id.txt_push_message);
		ImageButton categoryLogo = (ImageButton) findViewById(R.id.category_logo);
		mNavigationDrawer=(MyTextView)findViewById(R.id.nav_drawer);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		setSupportActionBar(toolbar);
		// The logo button and the nav_drawer text both toggle the left drawer. mDrawerLayout is
		// assigned further down in onCreate, and clicks only arrive after onCreate has returned.
		categoryLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("categorylogoonclick","xcfvghgjuj");
				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					mDrawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
        mNavigationDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("categorylogoonclick","xcfvghgjuj");
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
		mPager = (ViewPager) findViewById(R.id.viewpager);
		// Saves the launching "position" extra (default 0) so that inits opens the pager on that
		// page.
		myPreferences.setInt(Define.TAG_SORT_NEWS_CURRENT_POSITION, getIntent().getIntExtra("position", 0));

        // A come-from value of 3 marks a launch from a push message. At this point mCounter is
        // still null, so unreadcount has no visible effect. AlertActivity is started, every
        // notification is cleared, and then the detail screen opens with the push payload at item
        // position 0. The detail screen is started last, so it is the one shown on top.
        if (getIntent().getIntExtra(Define.TAG_COME_FROM,0) == 3){
            String pushData = getIntent().getStringExtra(Define.TAG_PUSH);
            unreadcount();
            startActivity(new Intent(CategoryNewsActivity.this,AlertActivity.class));
            cancelNotification(CategoryNewsActivity.this);
            Intent intent = new Intent(CategoryNewsActivity.this, ReadDetailedNewsActivity.class);
            intent.putExtra(Define.TAG_SEC_NEWS_DATA,pushData);
            intent.putExtra(Define.TAG_SEC_NEWS_ITEM_POSITION, 0);
            intent.putExtra(Define.TAG_COME_FROM,3);
            startActivity(intent);
        }
		// Runs before the views are looked up, because startup handling only reads preferences and
		// shows dialogs or toasts.
		getStartUpData();
		layoutManageCategories=(RelativeLayout)findViewById(R.id.layoutManageCategories);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		textSlideDrawer = (MyTextView) findViewById(R.id.textSlideDrawer);
		mDrawerTxt = (MyTextView) findViewById(R.id.drawer_txt);
		imgPaperLogo = (ImageView) findViewById(R.id.imgIcon);
		recyclerView = (RecyclerView) findViewById(R.id.rList);
		layoutSlider=(LinearLayout)findViewById(R.id.layoutSlider);
		drawerTopImg = (LinearLayout)findViewById(R.id.drawer_topimg);
		slidingTabLayout=(SlidingTabLayout) findViewById(R.id.tabs);
		// A grid with a span count of 1 lays the drawer titles out as a single-column list.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
		recyclerView.setHasFixedSize(false);
		slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.white));
		slidingTabLayout.setDistributeEvenly(false);
		if (myPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")) {
            recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackPrimary));
        }

		imgPaperLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
		});

		// Binds the icon font to these views so their text glyphs render as icons.
		Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
		FontManager.markAsIconContainer(findViewById(R.id.textSlideDrawer), iconFont);
		FontManager.markAsIconContainer(findViewById(R.id.ic_news), iconFont);
		FontManager.markAsIconContainer(findViewById(R.id.ic_notification), iconFont);
		FontManager.markAsIconContainer(findViewById(R.id.nav_drawer), iconFont);

		try {
            // With a cached config, inits runs right away. Otherwise inits runs later from the
            // network callback, and the listeners below are attached either way.
            categoryPaperData = myPreferences.getString(Define.TAG_CATEGORY_CONFIG, null);
            if (categoryPaperData != null) {
                Log.e("categorypaperdata",""+categoryPaperData);
                inits();
            } else {
                getCategoryConfigData();
            }
			textSlideDrawer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(CategoryNewsActivity.this,ManageCategoriesListActivity.class));
				}
			});
			layoutManageCategories.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
					Intent intent = new Intent(CategoryNewsActivity.this, ManageCategoriesListActivity.class);
					startActivity(intent);
				}
			});
			// Only page selection is handled. Scroll offsets and state changes are ignored.
			mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Stores the current item minus one. For example, selecting page 3 stores 2,
					// and inits later passes that stored value to setCurrentItem.
					myPreferences.setInt(Define.TAG_SORT_NEWS_CURRENT_POSITION, mPager.getCurrentItem() - 1);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});



            // Account data is collected only while no email is stored. On API levels above
            // LOLLIPOP the system account picker is shown and its result arrives in
            // onActivityResult. On LOLLIPOP and below, the data is read straight through
            // Utils.getUsername.
            if (myPreferences.getString(Define.TAG_ACCOUNT_EMAIL,null) == null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    pickAccount();
                } else {
                    onStartPushNotification();
                }
            }

            // The receiver is created here but takes effect only once onResume registers it.
            // "registrationComplete" subscribes to the "global" messaging topic, and every
            // received action then refreshes the unread badge.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("registrationComplete")) {
						FirebaseMessaging.getInstance().subscribeToTopic("global");
					} else if (intent.getAction().equals("pushNotification")) {
					}
					unreadcount();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the badge when the database reports zero unread pushes and otherwise shows the count
	 * as text (5 unread shows "5"). Any exception from the database is logged and the badge is
	 * left as it was.
	 */
	public void unreadcount() {
		try {
			if (mCounter != null) {
				db.getPushUnreadCount();
				Log.e("unreadcount:",""+db.getPushUnreadCount());
				if (db.getPushUnreadCount() == 0) {
					mCounter.setVisibility(View.GONE);
				} else {
					mCounter.setVisibility(View.VISIBLE);
					mCounter.setText(""+db.getPushUnreadCount());
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void pickAccount() {
        try {
            // Limits the picker to accounts of type "com.google", with no preselected account and
            // no forced prompt. Request code 1 is what onActivityResult checks for.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            intent.putExtra("overrideTheme", 1);
            startActivityForResult(intent, 1);
        } catch(Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Log.d("IMEI","--------");
            // Only a successful result for request code 1 is handled. A cancelled picker leaves
            // the email unset, so the next onCreate asks again.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // The username is the text before the first '@'. If the name has no '@', the whole
                // name is used.
                String[] parts = accountName.split("@");
                // Stores the device's ANDROID_ID under the IMEI preference key.
                String imei = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
                Log.e("imeinym",""+imei);
                myPreferences.setString(Define.TAG_ACCOUNT_EMAIL, accountName);
                myPreferences.setString(Define.TAG_ACCOUNT_USERNAME, parts[0]);
                myPreferences.setString(Define.TAG_IMEI, imei);
                myPreferences.setString(Define.TAG_VERSION, Utils.getAppVersion(this));
                // Registration is sent only when a push registration id is already stored.
                // Otherwise this step sends nothing.
                if (myPreferences.getString("regId") != null) {
                    sendRegistrationToServer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the same account preferences as onActivityResult, but takes the name, email and app
     * version from Utils.getUsername instead of the picker.
     */
    public void onStartPushNotification(){
        try{
            HashMap<String, String> userData = Utils.getUsername(this);
            Log.d("userData", userData.toString());
            String name = userData.get(Define.TAG_ACCOUNT_USERNAME);
            String email = userData.get(Define.TAG_ACCOUNT_EMAIL);
            String appversion = userData.get(Define.TAG_VERSION);
            String imei = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
            myPreferences.setString(Define.TAG_ACCOUNT_EMAIL, email);
            myPreferences.setString(Define.TAG_ACCOUNT_USERNAME, name);
            myPreferences.setString(Define.TAG_IMEI, imei);
            myPreferences.setString(Define.TAG_VERSION, appversion);
            if (myPreferences.getString("regId") != null) {
                sendRegistrationToServer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Builds a Retrofit client for each call, using the base URL from preferences (falling back to
	 * Const.BASE_URL) and Jackson for JSON. The request runs asynchronously and returns before any
	 * result arrives.
	 */
	public void getCategoryConfigData() {
        Log.e("getCategoryConfigData", "categorydatanetworkcall");
        try {
            String url = myPreferences.getString(Define.TAG_BASE_URL, Const.BASE_URL);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(NetworkUtils.getOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            ApiManager apiManager = retrofit.create(ApiManager.class);
            Call<CategoryConfig> call = apiManager.getCategoryConfig();
            call.enqueue(new retrofit2.Callback<CategoryConfig>() {
                @Override
                public void onResponse(Call<CategoryConfig> call, Response<CategoryConfig> response) {
                    CategoryConfig model = response.body();
                    // A null body means Retrofit got no parsed result, for example on a non-2xx
                    // status. The error body, if any, is read and logged, and nothing is cached.
                    if (model == null) {
                        ResponseBody responseBody = response.errorBody();
                        if (responseBody != null) {
                            try {
                                Log.e("error NewsApp24", "responseBody = " + responseBody.string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("error NewsApp24", "responseBody = null");
                        }
                    } else {
                        // Caches the config first, so later launches take the offline path in
                        // onCreate.
                        myPreferences.setString(Define.TAG_CATEGORY_CONFIG, Utils.toJSONString(model));
                        Log.e("response", Utils.toJSONString(model));
                        categoryList = model.getCatConfig();
                        // Seeds a "1" (visible) flag for every title that has no stored flag yet.
                        // Flags the user already changed, such as "0", are kept.
                        for (int i = 0; i < categoryList.size(); i++) {
                            String key = "category_" + categoryList.get(i).getTitle();
                            if (myPreferences.getString(key, null) == null) {
                                myPreferences.setString(key, "1");
                            }
                        }
                        categoryPaperData = Utils.toJSONString(model);
                        inits();
                    }
                }

                @Override
                public void onFailure(Call<CategoryConfig> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

    /**
     * Turns categoryPaperData into the drawer list and the pager. When categoryPaperData is null,
     * the existing arrayCategoryItems is used as it is.
     */
    public void inits() {
        Log.e("categorypaperdatainits", "inits");
        try {
            if (categoryPaperData != null) {
                CategoryConfig categoryConfig = (CategoryConfig) Utils.getObjectFromString(categoryPaperData, CategoryConfig.class);
                arrayCategoryItems = categoryConfig.getCatConfig();
            }
            Utils.setCustomActionBar(this, getSupportActionBar(), " NewsApp24");
            ArrayList<HashMap<String, String>> listTitle = new ArrayList<HashMap<String, String>>();
            arrayCategoryDetails = new ArrayList<>();

            for (int i = 0; i < arrayCategoryItems.size(); i++) {
                HashMap<String, String> hmap = new HashMap<String, String>();
                String key = "category_" + arrayCategoryItems.get(i).getTitle();
                String status = myPreferences.getString(key, null);
                Log.d("key section", key);
                // A flag of "1" includes the category, any other stored value excludes it, and a
                // missing flag includes it. For example, flags {A:"1", B:"0", C: none} give the
                // list A, C at positions 0 and 1.
                if (status != null) {
                    if (status.equals("1")) {
                        hmap.put(Define.TAG_TITLE, arrayCategoryItems.get(i).getTitle());
                        listTitle.add(hmap);
                        arrayCategoryDetails.add(arrayCategoryItems.get(i));
                    }
                } else {
                    hmap.put(Define.TAG_TITLE, arrayCategoryItems.get(i).getTitle());
                    listTitle.add(hmap);
                    arrayCategoryDetails.add(arrayCategoryItems.get(i));
                }
            }
            // When every category is switched off, only a toast appears and the pager gets no
            // adapter.
            if (listTitle.size() > 0) {
                CategoryListDrawerAdapter adapter = new CategoryListDrawerAdapter(this, listTitle, this);
                recyclerView.setAdapter(adapter);
                mPagerAdapter = new CategoryNewsAdapter(getSupportFragmentManager(), arrayCategoryDetails, listTitle);
                mPager.setAdapter(mPagerAdapter);
                // Converts 4dp to pixels for the current density. At a density of 2.0 that gives
                // 8px.
                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                mPager.setPageMargin(pageMargin);
                slidingTabLayout.setViewPager(mPager);
                // Keeps up to five pages on each side of the current one alive, so nearby tabs are
                // not recreated when swiping.
                mPager.setOffscreenPageLimit(5);
                // Restores the page index saved from the intent extra or by onPageSelected,
                // defaulting to 0.
                mPager.setCurrentItem(myPreferences.getInt(Define.TAG_SORT_NEWS_CURRENT_POSITION, 0));
            } else {
                Toast.makeText(this, "Select atleast one section", Toast.LENGTH_LONG).show();
            }
            // The drawer header colours follow the same theme flag as onCreate, while the logo
            // image is the same in both themes.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                imgPaperLogo.setImageResource(R.mipmap.ic_launcher);
                imgPaperLogo.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                drawerTopImg.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                layoutManageCategories.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                imgPaperLogo.setImageResource(R.mipmap.ic_launcher);
                imgPaperLogo.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackPrimary));
                drawerTopImg.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackPrimary));
                layoutManageCategories.setBackgroundColor(ContextCompat.getColor(this, R.color.colorprimaryblue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The same receiver is registered once per action. The single unregisterReceiver call in
		// onPause removes both registrations.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
		unreadcount();
		// Another screen can set this flag to force a rebuild. A fresh instance is started and
		// this one finishes, so onCreate runs again with the new theme or categories. The flag is
		// cleared first so the new instance does not loop.
		if (myPreferences.getBoolean(Define.TAG_CHANGE_FLAGSTATUS, false)) {
			myPreferences.setBoolean(Define.TAG_CHANGE_FLAGSTATUS, false);
			Intent intent = new Intent(this, CategoryNewsActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy(){
		// Stops the background task, if one exists, before the activity goes away.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		// Pairs with the registration in onResume, so broadcasts are received only while the
		// screen is in the foreground.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home, menu);
		// The alert and favourite items use custom action views. Clicks on those views do not
		// reach onOptionsItemSelected, which is why they get their own listeners below.
		menu.findItem(R.id.action_alert).setVisible(true);
		badgeLayout = (RelativeLayout) menu.findItem(R.id.action_alert).getActionView();
		favouriteLayout = (RelativeLayout) menu.findItem(R.id.ic_favourite).getActionView();
		mCounter=(MyTextView)badgeLayout.findViewById(R.id.txt_count);
		RelativeLayout menuAlertIcon = (RelativeLayout) badgeLayout.findViewById(R.id.menu_cartIcon);
		RelativeLayout menuFavIcon = (RelativeLayout) favouriteLayout.findViewById(R.id.menu_favIcon);
		// mCounter has only just been assigned, so the badge is refreshed here to show the current
		// count as soon as the menu appears.
		unreadcount();
		menuAlertIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CategoryNewsActivity.this, AlertActivity.class));

			}
		});

		menuFavIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CategoryNewsActivity.this, FavouriteActivity.class));
			}
		});
		return true;
	}

	/**
	 * Maps each menu id to the screen it opens. The method returns false even for items it
	 * handles.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_share:
				startActivity(new Intent(CategoryNewsActivity.this, ShareActivity.class));
				break;
			case R.id.action_about:
			startActivity(new Intent(CategoryNewsActivity.this, AboutActivity.class));
				break;
			case R.id.action_feedback:
				startActivity(new Intent(CategoryNewsActivity.this, FeedbackActivity.class));
				break;
			case R.id.action_notification:
			startActivity(new Intent(CategoryNewsActivity.this, NotificationActivity.class));
				break;
			case R.id.action_settings2:
			Intent intent = new Intent(CategoryNewsActivity.this, SettingsActivity.class);
			// A come-from value of 4 tells the settings screen that it was opened from this menu.
			intent.putExtra(Define.TAG_COME_FROM, 4);
			startActivity(intent);
				break;
			case R.id.action_alert:
			startActivity(new Intent(CategoryNewsActivity.this, AlertActivity.class));
				break;
			case R.id.ic_favourite:
			startActivity(new Intent(CategoryNewsActivity.this, FavouriteActivity.class));
				break;
			default:
				break;
		}
		return false;
	}


	/**
	 * Moves the pager to the page matching the tapped drawer row, then recolours the status and
	 * navigation bars for the current theme on API 21 and above.
	 */
	@Override
	public void OnItemClickedItems(int position) {

		mPager.setCurrentItem(position);
		if (myPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")) {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				Window window = CategoryNewsActivity.this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
				window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
				// In the light theme the drawer is closed only inside the API check. In the black
				// theme it is also closed after the check, on any API level.
				if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else {

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				Window window = CategoryNewsActivity.this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlackPrimary));
				window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlackPrimary));
				if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
			if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))mDrawerLayout.closeDrawer(Gravity.LEFT);
		}

	}



    /**
     * Sends the stored account fields and the push registration id to the registration endpoint at
     * Const.URL_INSERT_GCM. The regId falls back to an empty string when none is stored. The
     * server reply is only logged and changes no state here.
     */
    public void sendRegistrationToServer() {
        try {
            myPreferences = new MyPreferences(this);
            Map<String, String> params = new HashMap<>();
            params.put("X-API-KEY", "YOUR_API_KEY");
            params.put("regId", myPreferences.getString("regId",""));
            params.put("name", myPreferences.getString(Define.TAG_ACCOUNT_USERNAME));
            params.put("email", myPreferences.getString(Define.TAG_ACCOUNT_EMAIL));
            params.put("imei", myPreferences.getString(Define.TAG_IMEI));
            params.put("appversion", myPreferences.getString(Define.TAG_VERSION));
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Const.URL_INSERT_GCM)
                    .client(NetworkUtils.getOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            ApiManager apiManager = retrofit.create(ApiManager.class);
            Call<InsertGcm> call = apiManager.registerFirebase(params);
            call.enqueue(new retrofit2.Callback<InsertGcm>() {
                @Override
                public void onResponse(Call<InsertGcm> call, Response<InsertGcm> response) {
                    InsertGcm model = response.body();
                    // A null body is handled the same way as in getCategoryConfigData: the error
                    // body, when present, is read once and logged.
                    if (model == null) {
                        ResponseBody responseBody = response.errorBody();
                        if (responseBody != null) {
                            try {
                                Log.e("error_vpnews24", "responseBody = " + responseBody.string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("errorvpnews24", "responseBody = null");
                        }
                    } else {
                        if (model.getResponseStatus() != null) {
                            Log.e("success_message", Utils.toJSONString(model));
                        }
                    }
                }

                @Override
                public void onFailure(Call<InsertGcm> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Static, so it can be called with any context. It removes every notification this app is
	 * currently showing.
	 */
	public static void cancelNotification(Context ctx) {
		NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();
	}

	/**
	 * Parses the startup JSON cached in preferences and hands it to startupFunction. When nothing
	 * is cached, it does nothing.
	 */
	public void getStartUpData() {
		try {
			String startUpData = myPreferences.getString(Define.TAG_STARTUP_DATA, null);
			if (startUpData != null) {
				StartUp startUp = (StartUp) Utils.getObjectFromString(startUpData, StartUp.class);
				startupFunction(startUp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The update dialog appears only when the server's version code is higher than the installed
	 * one. It is capped by an "update_<config_version>" counter: with a change-log count of 2, it
	 * shows on the next two launches and then stops. A new config version uses a fresh key, so the
	 * count starts over. Messages are capped the same way by "message_<config_version>" against
	 * the message count. Only NullPointerException is caught here.
	 */
	public void startupFunction(StartUp model) {
		try {
			if (model.getVersion() > Utils.getAppVersionCode(this)) {
				if (myPreferences.getInt("update_" + model.getConfig_version(), 0) < model.getChange_log_count()) {
					Utils.alertDialog(this, "New Update Available!", "V" + Utils.getAppVersion(this), model.getChange_log());
					myPreferences.setInt("update_" + model.getConfig_version(), myPreferences.getInt("update_" + model.getConfig_version(), 0) + 1);
				}
			}
			// Stores the whole startup model as JSON under the event-data key, whether or not a
			// dialog was shown.
			myPreferences.setString(Define.TAG_EVENT_DATA, Utils.toJSONString(model));
			if (model.getMessage() != null) {
				if (myPreferences.getInt("message_" + model.getConfig_version(), 0) < model.getMessage_count()) {
					Toast.makeText(this, model.getMessage(), Toast.LENGTH_LONG).show();
					myPreferences.setInt("message_" + model.getConfig_version(), myPreferences.getInt("message_" + model.getConfig_version(), 0) + 1);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}



	/**
	 * A back press first closes an open drawer and leaves the screen only when the drawer is
	 * already closed.
	 */
	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}
	}



}

/*
 * Shows one news category as a RecyclerView list with pull-to-refresh, page-by-page loading on
 * scroll and a database cache of everything loaded. The category arrives as JSON in the arguments.
 * onActivityCreated decodes it and either shows a cache entry under a day old (when offline) or
 * calls initData. initData fetches page pageno and passes the result through showBasicData to
 * showLoadMoreData, which appends it, caches the whole list and attaches a new adapter and scroll
 * listener that fetches the next page. pageno, maxCount and categoryNewsItems are shared by all
 * these paths, and onActivityCreated needs the fields set in onCreate and onCreateView.
 */
package com.fendalix.ui.category;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.SectionData;
import com.fendalix.model.news.NewsItem;
import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.model.news.category.CategoryNews;
import com.fendalix.retrofit.ApiManager;
import com.fendalix.ui.activity.ReadDetailedNewsActivity;
import com.fendalix.ui.adapter.OnItemClickedItems;
import com.fendalix.ui.adapter.SectonListAdapter1;
import com.fendalix.ui.category.endless.InfiniteScrollListener;
import com.fendalix.ui.category.endless.MyAdapter;
import com.fendalix.utils.ConnectionDetector;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.NetworkUtils;
import com.fendalix.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class CategoryListFragment extends Fragment implements OnItemClickedItems {
    PtrClassicFrameLayout mPtrFrame = null;
    MaterialProgressBar materialProgressBar,loadmore_progressbar;
    LinearLayout layoutError,layoutOffline,layoutContent;
    ImageView imgError;
    MyTextView txtError,txtTime;
    RecyclerView mRecyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * pageno is the last page fetched, counted from 1, and maxCount is the server's total page
     * count; load-more requests stop once pageno passes maxCount. newPosition records the first
     * visible row when the end of the list was reached, and id is the category id taken from the
     * arguments.
     */
    int pageno=1,maxCount=0,newPosition=0,id=0;
    /**
     * Holds every item loaded so far across pages; the same list object is handed to each new
     * MyAdapter and serialized into the cache, so clicks index into exactly what is displayed.
     */
    ArrayList<NewsItem> categoryNewsItems;
    RelativeLayout progresss_loadmore,progress_end;

    SectonListAdapter1 sectionListAdapter;


    ActionBar actionBar;
    ConnectionDetector cd;
    MyPreferences myPreferences;
    DatabaseHandler db;
    SharedPreferences sharedPreferences;
    /**
     * key names this category's cache row and is built in onActivityCreated; url is the category's
     * base URL, used for every Retrofit instance built here.
     */
    String key,url;
    CategoryConficItem categoryConficItem;
    /**
     * Set to this fragment in onCreate and passed to every MyAdapter, so row taps arrive in
     * OnItemClickedItems below.
     */
    OnItemClickedItems onItemClickedItems;
    private static final int NUMBER_OF_ITEMS = 100;
    private static final int MAX_ITEMS_PER_REQUEST = 15;
    private static final int SIMULATED_LOADING_TIME_IN_MS = 1500;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stores the category's JSON string in the arguments; onActivityCreated reads it back under
     * the same key and decodes it into a CategoryConficItem.
     */
    public static CategoryListFragment newInstance(String categoryData) {
        CategoryListFragment newsFragment = new CategoryListFragment();
        Bundle b = new Bundle();
        b.putString(Define.TAG_CATEGORY_DATA, categoryData);
        newsFragment.setArguments(b);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The cast requires an AppCompatActivity host; any exception here is printed by the
            // catch below, and the fields after the failing line stay null.
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            sharedPreferences = getActivity().getSharedPreferences(Define.TAG_SHARED_PREF, Context.MODE_PRIVATE);
            db = new DatabaseHandler(getActivity());
            setHasOptionsMenu(true);
            cd = new ConnectionDetector(getActivity());
            // The fragment itself is the click listener handed to the adapters.
            onItemClickedItems =CategoryListFragment.this;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views and applies theme colors. The layout manager is created here but attached to
     * the RecyclerView only when data is shown, either from the cache or after a response.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=  inflater.inflate(R.layout.fragment_recyclerview, container, false);

        try {
            imgError = (ImageView) view.findViewById(R.id.imgError);
            txtError = (MyTextView) view.findViewById(R.id.txtError);



            mRecyclerView = (RecyclerView) view.findViewById(R.id.scroll);
            // Tells the RecyclerView that its own size does not depend on the adapter contents.
            mRecyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());

            mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh);

            materialProgressBar = (MaterialProgressBar) view.findViewById(R.id.progresss_material);
            loadmore_progressbar = (MaterialProgressBar) view.findViewById(R.id.loadmore_progressbar);
            progresss_loadmore= (RelativeLayout) view.findViewById(R.id.progresss_loadmore);
            progress_end = (RelativeLayout) view.findViewById(R.id.progress_end);
            layoutError = (LinearLayout) view.findViewById(R.id.layoutError);

            myPreferences = new MyPreferences(getActivity());
            mPtrFrame.setLastUpdateTimeRelateObject(this);
            // A theme preference of "0", which is also the default when none is stored, selects
            // the light look: white backgrounds and a dark load-more spinner. Any other value
            // gives a dark background with a white spinner.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")) {
                mPtrFrame.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                progresss_loadmore.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                loadmore_progressbar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorBlackPrimary)));

            }else {
                mPtrFrame.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlackPrimary));
                progresss_loadmore.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlackPrimary));
                loadmore_progressbar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.white)));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Runs after onCreate and onCreateView, because it uses cd, db and the bound views. Any
     * exception thrown here skips the remaining setup, including the refresh and retry listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            String categoryData = getArguments().getString(Define.TAG_CATEGORY_DATA);
            // Without the argument categoryConficItem stays null, so reading its base URL throws
            // and the outer catch ends setup.
            if (categoryData != null) {
                categoryConficItem = (CategoryConficItem) Utils.getObjectFromString(categoryData, CategoryConficItem.class);
            }
            url=categoryConficItem.getBaseurl();
            id=categoryConficItem.getId();
            // For example, category id 7 gives "category_7". showLoadMoreData and the load-more
            // callback cache under the same key, so each category keeps one row.
            key = "category_"+id;


            // Starts empty so that showBasicData can tell a first load (empty list) from a refresh
            // (items already present).
            categoryNewsItems = new ArrayList<>();


            // When offline, show the cached category data if it is recent enough
            if (!cd.isConnectingToInternet()) {
                SectionData sectionData = db.getSectionData(key);
                if (sectionData != null) {
                    Log.d("sectionData.get_data()", sectionData.get_data());
                    // The stored time is a System.currentTimeMillis value written as a string when
                    // the row was saved.
                    long dataTime = Long.parseLong(sectionData.get_time());
                    long currentTime = System.currentTimeMillis();
                    long diff = currentTime - dataTime;
                    // Both values are truncated, so anything under 24 hours gives daysDiff 0.
                    long daysDiff = TimeUnit.MILLISECONDS.toDays(diff);
                    long minsDiff = TimeUnit.MILLISECONDS.toMinutes(diff);

                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    // The second test repeats the offline check, so while still offline any entry
                    // under a day old is shown. For example, an entry saved 5 hours ago gives diff
                    // 18,000,000 ms and daysDiff 0, so it is displayed; one saved 30 hours ago
                    // gives daysDiff 1 and goes to initData instead.
                    if (daysDiff == 0 && (minsDiff < 1 || !cd.isConnectingToInternet())) {
                        Log.d("sectionDatatimelimit", "timelimitasdcd");
                        CategoryNews secNewsItems = (CategoryNews) Utils.getObjectFromString(sectionData.get_data(), CategoryNews.class);
                        categoryNewsItems = new ArrayList<>();
                        // Restores the paging position from the cache, so scrolling to the end
                        // asks for the page after the last cached one.
                        pageno = secNewsItems.getCurpage();
                        maxCount = secNewsItems.getTotalpages();
                        categoryNewsItems.addAll(secNewsItems.getData());
                        // Attaches the cached list directly rather than through showLoadMoreData,
                        // so the cache row and its timestamp are not rewritten.
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mRecyclerView.setAdapter(new MyAdapter(getActivity(), categoryNewsItems,onItemClickedItems));
                        mRecyclerView.addOnScrollListener(createInfiniteScrollListener());
                    } else {
                        // The entry is too old, so the first page is requested; offline, that
                        // request reaches onFailure and shows the error layout.
                        initData(url,""+id,Define.NORMAL_REQUEST);
                    }
                } else {
                    // No cache entry exists for this category, so the first page is requested.
                    initData(url,""+id,Define.NORMAL_REQUEST);
                }
            } else {
                // When online, the list is always loaded from the network, even if a recent cache
                // entry exists.
                initData(url,""+id,Define.NORMAL_REQUEST);
            }

            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The error layout is hidden only when online, so an offline message stays
                    // visible while the refresh reports the problem again.
                    if (cd.isConnectingToInternet()) {
                        layoutError.setVisibility(View.GONE);
                    }
                    updateData();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Allows the pull only when the content is scrolled to its top; otherwise the
                    // gesture scrolls the list.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });

            // Tapping the error image retries the request for the current pageno when online, and
            // otherwise shows the internet message.
            imgError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cd.isConnectingToInternet()) {
                        materialProgressBar.setVisibility(View.VISIBLE);
                        initData(url,""+id,Define.NORMAL_REQUEST);
                    } else {
                        showErrorMsg(Define.ERROR_NETWORK);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting pageno makes the refresh fetch page 1; showBasicData then replaces the shown items
     * with that page.
     */
    public void updateData() {
        pageno=1;
        refreshRequest(url,""+id,Define.REFRESH_REQUEST);
    }

    public void refreshRequest(String url,String id,int reqFrom) {
        try {
            // Offline, the pull header is closed at once. An empty list gets the full error
            // layout, while a list that already has items stays visible and only a toast appears.
            if (cd.isConnectingToInternet()) {
                Log.e("refreshRequest", "responseBody");
                layoutError.setVisibility(View.GONE);
                initData(url,id,Define.REFRESH_REQUEST);

            } else {

                mPtrFrame.refreshComplete();
                if (categoryNewsItems.size() == 0) {
                    showErrorMsg(Define.ERROR_NETWORK);
                } else {
                    Toast.makeText(getContext(),"No Internet Conection",Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh Retrofit instance on the category's base URL and requests page pageno
     * asynchronously; the callbacks arrive on the main thread and update the views directly.
     * comefrom only chooses whether the central spinner shows: a normal load shows it, a refresh
     * hides it because the pull header already indicates progress.
     */
    public void initData(String url, String id, final int comefrom) {
        try {
            if (comefrom == Define.NORMAL_REQUEST) {
                materialProgressBar.setVisibility(View.VISIBLE);
            } else if (comefrom == Define.REFRESH_REQUEST) {
                materialProgressBar.setVisibility(View.GONE);
            }
            layoutError.setVisibility(View.GONE);

            retrofit2.Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                    .client(NetworkUtils.getOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            // prepare call in Retrofit 2.0 style
            ApiManager apiManager = retrofit.create(ApiManager.class);


            // Both arguments go as strings, for example id "7" and page "1".
            Call<CategoryNews> call = apiManager.getCategoryNews(id,""+pageno);
            call.enqueue(new Callback<CategoryNews>() {
                @Override
                public void onResponse(Call<CategoryNews> call, Response<CategoryNews> response) {
                    CategoryNews model = response.body();
                    // Closing the pull header before inspecting the body ends the refresh
                    // animation in every response case.
                    mPtrFrame.refreshComplete();
                    // A null body comes with an error status or an empty response. The error body
                    // is logged if present, and the generic error is shown either way.
                    if (model == null) {
                        ResponseBody responseBody = response.errorBody();
                        if (responseBody != null) {
                            try {
                                // Reading string() consumes the error body; an IOException while
                                // reading still leads to the same error message.
                                Log.e("error_vpnews24", "responseBody = " + responseBody.string());
                                showErrorMsg(Define.ERROR_RESPONSE);
                            } catch (IOException e) {
                                showErrorMsg(Define.ERROR_RESPONSE);
                                e.printStackTrace();
                            }

                        } else {
                            Log.e("errorvpnews24", "responseBody = null");
                            showErrorMsg(Define.ERROR_RESPONSE);
                        }

                    } else {
                        materialProgressBar.setVisibility(View.GONE);
                        layoutError.setVisibility(View.GONE);

                        Log.e("response",Utils.toJSONString(model));
                        if (mPtrFrame.isPullToRefresh()) {
                            mPtrFrame.setPullToRefresh(false);
                        }
                        // A body whose data is missing counts as a bad response rather than an
                        // empty list.
                        if (model.getData() != null) {
                            showBasicData(model);
                        } else {
                            showErrorMsg(Define.ERROR_RESPONSE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CategoryNews> call, Throwable t) {
                    t.printStackTrace();
                    showErrorMsg(Define.ERROR_RESPONSE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * ERROR_NETWORK selects the internet message and any other code the generic one. The error
     * layout is shown first and hidden again only when the list has an adapter with items.
     */
    public void showErrorMsg(int reqFrom) {
        try {
            materialProgressBar.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
            // The adapter exists only after data has been shown once, from the cache or from a
            // response. When it holds items, the error layout is hidden again so the current list
            // stays usable.
            if (mRecyclerView.getAdapter() != null) {
                if (mRecyclerView.getAdapter().getItemCount() == 0) {
                    layoutError.setVisibility(View.VISIBLE);
                    txtError.setText(getResources().getString(R.string.error_msg));
                    if (reqFrom == Define.NORMAL_REQUEST) {
                        layoutError.setVisibility(View.VISIBLE);
                        txtError.setText(getResources().getString(R.string.error_msg));
                    }
                }else {
                    layoutError.setVisibility(View.GONE);
                }
            } else {
                // No list has been shown yet, so the message depends on the code: ERROR_NETWORK
                // selects the internet text, and everything else the generic one.
                layoutError.setVisibility(View.VISIBLE);
                txtError.setText(getResources().getString(R.string.error_msg));
                if (reqFrom == Define.ERROR_NETWORK) {
                    txtError.setText(getResources().getString(R.string.error_msg_internet));
                } else {
                    txtError.setText(getResources().getString(R.string.error_msg));
                }
            }

            if (mPtrFrame.isPullToRefresh()) {
                mPtrFrame.setPullToRefresh(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an empty list, the response is stored and displayed. With items already shown (a
     * refresh), the response's page replaces them, in the list and in the cache.
     */
    public void showBasicData(CategoryNews response) {
        try {
            // Hides the load-more bar, which a load-more request may have left visible.
            progresss_loadmore.setVisibility(View.GONE);
            if(categoryNewsItems.isEmpty()) {
                showLoadMoreData(response);
            }else {
                // Clearing first turns the append in showLoadMoreData into a replacement. For
                // example, 45 items on screen and a refresh returning 15 items for page 1 leave 15
                // items in both the list and the cache.
                categoryNewsItems.clear();
                showLoadMoreData(response);
                // The last page fetched, as in showLoadMoreData; the scroll listener asks for the next.
                pageno = response.getCurpage();
                maxCount=response.getTotalpages();
                // An empty refreshed page hides the list view entirely instead of showing an empty
                // list.
                if (categoryNewsItems.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the page, caches the full list and attaches a fresh adapter with a fresh scroll
     * listener in place of the old one.
     */
    public void showLoadMoreData(CategoryNews response) {
        try {

            // The paging state comes from the server's response, not from the page number that was
            // requested.
            pageno = response.getCurpage();
            maxCount=response.getTotalpages();
            categoryNewsItems.addAll(response.getData());
            // Putting the accumulated list back into the response makes the cached JSON hold every
            // loaded item, with curpage naming the last page. The offline path in
            // onActivityCreated can then restore the whole list and continue paging from there.
            response.setData(categoryNewsItems);
            String data = Utils.toJSONString(response);
            String time = String.valueOf(System.currentTimeMillis());
            // Updates the existing row or inserts a new one, so each key keeps a single cache row.
            if (db.getSectionAvailability(key)) {
                db.updateSectionData(new SectionData(key, data, time), key);
            } else {
                db.addSectionData(new SectionData(key, data, time));
            }
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // getActivity is null once the fragment is detached; the cache has still been written,
            // but no adapter is attached.
            if (getActivity() != null) {
                mRecyclerView.setAdapter(new MyAdapter(getActivity(), categoryNewsItems,onItemClickedItems));
                // Removing the previous listener first keeps exactly one InfiniteScrollListener
                // attached, so one scroll to the end triggers one page request.
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(createInfiniteScrollListener());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ff", e.toString());
        }
    }

    /**
     * position indexes categoryNewsItems, the same list the current adapter displays. The tapped
     * item is passed to the detail screen as JSON, together with the category title.
     */
    @Override
    public void OnItemClickedItems(int position) {

        Intent intent = new Intent(getActivity(), ReadDetailedNewsActivity.class);
        intent.putExtra("newsItem", Utils.toJSONString(categoryNewsItems.get(position)));
        intent.putExtra(Define.TAG_SEC_NEWS_ITEM_POSITION, position);
        intent.putExtra(Define.TAG_TITLE, categoryConficItem.getTitle());
        intent.putExtra(Define.TAG_READ_NEWS_CURRENT_POSITION, 0);
        intent.putExtra(Define.TAG_COME_FROM, 0);
        intent.putExtra(Define.TAG_POSITION, position);
        Log.e("OnItemClickedItems",""+categoryNewsItems.get(position).getLink());
        getActivity().startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause logs a "CategoryList" analytics event carrying the category id.
        Bundle params = new Bundle();
        params.putString("categoryID", String.valueOf(this.id));
        mFirebaseAnalytics.logEvent("CategoryList", params);
    }

    @NonNull
    private InfiniteScrollListener createInfiniteScrollListener() {
        // Each listener receives the shared layout manager; its end-of-list callback drives paging
        // through pageno and maxCount.
        return new InfiniteScrollListener(MAX_ITEMS_PER_REQUEST, linearLayoutManager) {
            @Override
            public void onScrolledToEnd(final int firstVisibleItemPosition) {
                try {

                    // pageno advances before the bound check, and past the last page no request is
                    // made. For example, maxCount 3 and pageno 3 give 4, which is greater than 3,
                    // so nothing is fetched.
                    pageno=pageno+1;
                    newPosition = firstVisibleItemPosition;
                    // These locals shadow the fields and are reread from the decoded category on
                    // each call.
                    String url = categoryConficItem.getBaseurl();
                    String id = categoryConficItem.getId() +"";
                    if (pageno <= maxCount) {
                        // The 80 px bottom padding makes room for the load-more bar over the list;
                        // the callbacks below set it back to 0.
                        mRecyclerView.setPadding(0,0,0,80);
                        progresss_loadmore.setVisibility(View.VISIBLE);
                        progress_end.setVisibility(View.GONE);

                        retrofit2.Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                                .client(NetworkUtils.getOkHttpClient())
                                .addConverterFactory(JacksonConverterFactory.create())
                                .build();

                        // prepare call in Retrofit 2.0 style
                        ApiManager apiManager = retrofit.create(ApiManager.class);


                        Call<CategoryNews> call = apiManager.getCategoryNews(id, ""+pageno);
                        call.enqueue(new Callback<CategoryNews>() {
                            @Override
                            public void onResponse(Call<CategoryNews> call, Response<CategoryNews> response) {
                                CategoryNews model = response.body();
                                // A null body hides the bar, drops its padding and steps pageno
                                // back, so that page is the next one asked for.
                                if (model == null) {
                                    progresss_loadmore.setVisibility(View.GONE);
                                    mRecyclerView.setPadding(0,0,0,0);
                                    pageno=pageno-1;
                                } else {
                                    if (model.getData() != null) {

                                        mRecyclerView.setPadding(0,0,0,0);
                                        // The grown list is written into the response before
                                        // serializing, as in showLoadMoreData, so the cache grows
                                        // by one page with each successful load.
                                        categoryNewsItems.addAll(model.getData());
                                        model.setData(categoryNewsItems);
                                        String data = Utils.toJSONString(model);
                                        String time = String.valueOf(System.currentTimeMillis());
                                        if (db.getSectionAvailability(key)) {
                                            db.updateSectionData(new SectionData(key, data, time), key);
                                        } else {
                                            db.addSectionData(new SectionData(key, data, time));
                                        }

                                        // A new MyAdapter over the grown list goes to refreshView,
                                        // together with the position recorded when the end of the
                                        // list was reached.
                                        refreshView(mRecyclerView,new MyAdapter(getActivity(),categoryNewsItems,onItemClickedItems),firstVisibleItemPosition);

                                        progresss_loadmore.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CategoryNews> call, Throwable t) {
                                t.printStackTrace();
                                // On failure, as for a null body.
                                progresss_loadmore.setVisibility(View.GONE);
                                mRecyclerView.setPadding(0,0,0,0);
                                pageno=pageno-1;
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}

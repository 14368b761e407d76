/*
 * Robolectric tests for the launch screen, the home tabs and drawer, the category news list and
 * the category picker, run against a MockWebServer. setUp starts the server and points the base
 * URL preference at it. Each test registers JSON bodies by exact path and query in routes. The
 * dispatcher counts every request per path in hits, including 404 and 500 answers, so tests can
 * check both what is shown and how often the server was asked. step, run and waitFor move the
 * virtual clock in 20 ms slices and run due main-looper tasks. waitFor also sleeps in real time so
 * answers from the server thread can arrive. online swaps ConnectivityManager's active network to
 * simulate going offline.
 */
package com.fendalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.SectionData;
import com.fendalix.ui.activity.SplashScreenActivity;
import com.fendalix.ui.category.CategoryListFragment;
import com.fendalix.ui.category.CategoryNewsActivity;
import com.fendalix.ui.category.ManageCategoriesListActivity;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;

import in.srain.cube.views.ptr.PtrFrameLayout;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J1 launch, J2 home, J3 category news, J4 manage categories; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * JUnit 4 builds a new test instance per test method, so each test gets its own server and
     * empty routes and hits maps.
     */
    private final MockWebServer server = new MockWebServer();
    /** Body by path and query, e.g. "/startup" or "/category_news?id=7&page=2"; others get 404. */
    private final Map<String, MockResponse> routes = new ConcurrentHashMap<>();
    /**
     * Keyed by the full request path including the query, for example
     * "/category_news?id=1&page=2". Counting happens before the route lookup.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private Context app;
    private MyPreferences prefs;
    private String base;
    /**
     * Holds the network found when going offline, so online(true) can put it back.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        // The dispatcher runs on the server's thread while tests read and write routes and hits
        // from the test thread, hence the concurrent maps.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                hits.computeIfAbsent(request.getPath(), k -> new AtomicInteger()).incrementAndGet();
                MockResponse response = routes.get(request.getPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // server.url("/") ends with a slash, so appending "style.css" or "push/" in startup yields
        // paths on this server.
        base = server.url("/").toString();
        app = RuntimeEnvironment.getApplication();
        prefs = new MyPreferences(app);
        prefs.setString(Define.TAG_BASE_URL, base);
        prefs.setString(Define.TAG_ACCOUNT_EMAIL, "reader@example.com"); // account already picked (J10)
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void route(String path, String json) {
        // Every routed body is served with a JSON content type and the default 200 status.
        routes.put(path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    private int hits(String path) {
        AtomicInteger n = hits.get(path);
        // A path never requested reads as 0, not null.
        return n == null ? 0 : n.get();
    }

    /**
     * Lets the app run until done holds (at most ~3 s): the clock moves 20 ms a step and the due tasks run,
     * a bounded number a step, since the pull header's scroller re-posts itself until its time is up.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 20 ms virtual time plus 20 ms real sleep. The loop ends early once
        // done holds, but it does not fail when done never holds; the caller's asserts do that.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            step();
            Thread.sleep(20);
        }
        // One more step after the loop lets tasks posted by the last answer run, even when done
        // already held on entry.
        step();
    }

    private static void run(int millis) {
        // No real sleep: run(1000) is 50 steps covering one virtual second, for delays timed on
        // the looper.
        for (int t = 0; t < millis; t += 20) step();
    }

    private static void step() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The cap of 500 tasks keeps a task that keeps re-posting itself from holding one step
        // forever.
        for (int n = 0; n < 500 && !looper.isIdle(); n++) {
            looper.runOneTask();
        }
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is captured only when going offline. Calling online(true) first would set
        // null and leave the device offline.
        if (!on) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /**
     * Every URL in the record points back at the mock server. The version string decides whether
     * the launch fetches /config.
     */
    private String startup(String version) {
        return "{\"base_url\":\"" + base + "\",\"notification_url\":\"" + base + "push/\",\"cssUrl\":\"" + base
                + "style.css\",\"config_version\":\"" + version + "\"}";
    }

    /**
     * One group with one paper, "p1", with two sections. j1 expects these fields under
     * "p1_"-prefixed preference keys.
     */
    private static final String CONFIG = "{\"items\":[{\"label\":\"English\",\"items\":[{\"id\":\"p1\",\"name\":\"Daily One\","
            + "\"serviceDomain\":\"http://one.example/\",\"icon\":\"http://one.example/logo.png\","
            + "\"sections\":[{\"title\":\"Sports\"},{\"title\":\"World\"}]}]}]}";

    /**
     * Ids are given in order from 1, so categories("Top", "Sports", "World") gives Top id 1, which
     * is why the news routes use id=1.
     */
    private String categories(String... titles) {
        StringBuilder json = new StringBuilder("{\"catConfig\":[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"title\":\"").append(titles[i])
                    .append("\",\"baseurl\":\"").append(base).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** Page of 10 stories of category id; the first one of page 1 has an image. */
    private void newsPage(int id, int page, int total) {
        // For newsPage(1, 3, 3) this gives curpage 3 and totalpages 3, with titles "Story 3-0" to
        // "Story 3-9".
        StringBuilder json = new StringBuilder("{\"curpage\":" + page + ",\"totalpages\":" + total + ",\"data\":[");
        for (int i = 0; i < 10; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"p1\",\"title\":\"Story ").append(page).append('-').append(i)
                    .append("\",\"date\":\"Tue, 05 Mar 2019 10:00:00 GMT\"")
                    .append(page == 1 && i == 0 ? ",\"image\":\"" + base + "img.png\"" : "").append('}');
        }
        // The route key must match the app's request exactly, with id before page.
        route("/category_news?id=" + id + "&page=" + page, json.append("]}").toString());
    }

    private static <T extends Activity> T start(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // setup() leaves the activity resumed, so views and posted work can be used at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // Each call takes the next recorded start, and gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    // ---- J1: launch ----

    @Test
    public void j1_launchStoresStartupAndPaperConfigThenOpensHome() throws Exception {
        // Startup reports version "2" and nothing is stored yet, so the launch also downloads
        // /config.
        route("/startup", startup("2"));
        route("/config", CONFIG);
        // The launch intent comes from the manifest's launcher entry, so this also checks that the
        // splash screen is the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The virtual second covers the splash delay before the startup request. waitFor then
        // gives the real request time to finish.
        run(1000);
        waitFor(splash::isFinishing);

        assertEquals(CategoryNewsActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals("2", prefs.getString(Define.TAG_CONFIG_VERSION, null));
        assertEquals("Daily One", prefs.getString("p1_name", null));
        assertEquals("http://one.example/", prefs.getString("p1_url", null));
        assertEquals("http://one.example/logo.png", prefs.getString("p1_logoUrl", null));
        // "World" is the second section of CONFIG, and it maps to "1".
        assertEquals("1", prefs.getString("p1_World", null));
        assertEquals(base + "style.css", prefs.getString(Define.TAG_CSSURL, null));
    }

    @Test
    public void splashRules_versionCheck_offline_serverErrorAndRetry() throws Exception {
        // Same config version: no config download, straight home.
        prefs.setString(Define.TAG_CONFIG_VERSION, "2");
        prefs.setString(Define.TAG_CONFIG, CONFIG);
        route("/startup", startup("2"));
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        run(1000);
        waitFor(splash::isFinishing);
        assertTrue(splash.isFinishing());
        assertEquals(0, hits("/config"));

        // Server error: the error panel; tapping it retries the startup request.
        routes.put("/startup", new MockResponse().setResponseCode(500));
        splash = start(SplashScreenActivity.class);
        run(1000);
        View panel = splash.findViewById(R.id.layoutError);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_server), text(panel, R.id.txtError));
        assertFalse(splash.isFinishing());
        route("/startup", startup("2"));
        panel.performClick();
        // splash is reassigned below, so the lambda needs this effectively final copy.
        SplashScreenActivity retried = splash;
        waitFor(retried::isFinishing);
        assertTrue(splash.isFinishing());
        // One request for the first launch, one for the failed launch and one for the retry: 3.
        assertEquals(3, hits("/startup"));

        // Offline: home with a stored config, the internet error without one.
        online(false);
        // Offline with a stored config, the splash goes home without a request.
        splash = start(SplashScreenActivity.class);
        run(1000);
        assertTrue(splash.isFinishing());
        // Storing null clears the config, so the next offline launch has nothing to fall back on.
        prefs.setString(Define.TAG_CONFIG, null);
        splash = start(SplashScreenActivity.class);
        run(1000);
        assertFalse(splash.isFinishing());
        assertEquals(app.getString(R.string.error_internet), text(splash.getWindow().getDecorView(), R.id.txtError));
        // Still 3: neither offline launch sent a startup request.
        assertEquals(3, hits("/startup"));
    }

    @Test
    public void splashRules_unstorableConfigOrNoVersionShowTheError_backCancelsTheDelay() throws Exception {
        // A paper without sections can't be stored: the server error, and its version is not kept.
        route("/startup", startup("3"));
        // The paper has no "sections", which the launch cannot store, so the error panel shows and
        // no version or config is kept.
        route("/config", "{\"items\":[{\"label\":\"English\",\"items\":[{\"id\":\"p1\",\"name\":\"Daily One\"}]}]}");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        run(1000);
        View panel = splash.findViewById(R.id.layoutError);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_server), text(panel, R.id.txtError));
        assertNull(prefs.getString(Define.TAG_CONFIG_VERSION, null));
        assertNull(prefs.getString(Define.TAG_CONFIG, null));

        // A startup record without a config version: the server error too.
        route("/startup", "{\"base_url\":\"" + base + "\"}");
        // The panel is fetched right after start, before the delay runs, and then waited on.
        View noVersion = start(SplashScreenActivity.class).findViewById(R.id.layoutError);
        run(1000);
        waitFor(() -> noVersion.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_server), text(noVersion, R.id.txtError));

        // Back during the delay: no startup request and no next screen.
        ActivityController<SplashScreenActivity> left = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        left.get().onBackPressed();
        // The activity is destroyed after Back, so anything still pending from its delay has no
        // screen to open.
        left.pause().stop().destroy();
        run(1500);
        // A real pause gives any stray request time to reach the server before the count is read.
        Thread.sleep(200);
        // Two requests, one from each earlier case in this test, and none from the activity left
        // by Back.
        assertEquals(2, hits("/startup"));
        assertNull(next(left.get()));
    }

    // ---- J2: home ----

    @Test
    public void j2_homeShowsATabAndDrawerRowPerShownCategory() throws Exception {
        route("/category_config", categories("Top", "Sports", "World"));
        // A "0" hides a category. Top and World have no entry and are shown, so two tabs remain.
        prefs.setString("category_Sports", "0");
        CategoryNewsActivity home = start(CategoryNewsActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);

        // The tab views are read from the first child of R.id.tabs, one TextView per shown
        // category.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("Top", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("World", ((TextView) strip.getChildAt(1)).getText().toString());
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.rList);
        run(100);
        assertEquals(2, drawer.getAdapter().getItemCount());
        // The fetched category config is stored in preferences, which the second home below relies
        // on.
        assertNotNull(prefs.getString(Define.TAG_CATEGORY_CONFIG, null));

        // Tapping drawer row 1 moves the pager to World and marks its tab selected.
        drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv).performClick();
        run(500);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        strip.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        // One request in total: the drawer and tab taps do not fetch again.
        assertEquals(1, hits("/category_config"));

        // Cached after: a second home builds its tabs without asking the server.
        home = start(CategoryNewsActivity.class);
        // Built from the stored config, so the request count stays at 1.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(1, hits("/category_config"));
    }

    @Test
    public void homeRules_noneShown_startupMessageAndUpdateCountedPerConfigVersion() throws Exception {
        // The only category is hidden, so the pager gets no adapter and a toast asks for a
        // selection.
        prefs.setString(Define.TAG_CATEGORY_CONFIG, categories("Top"));
        prefs.setString("category_Top", "0");
        // Startup data with a message and a change log, each with count 1. The first home shows
        // the message toast and the update dialog.
        prefs.setString(Define.TAG_STARTUP_DATA, "{\"config_version\":\"5\",\"message\":\"Welcome\",\"message_count\":1,"
                + "\"version\":99,\"change_log\":\"Faster pages\",\"change_log_count\":1}");
        CategoryNewsActivity home = start(CategoryNewsActivity.class);
        assertNull(((ViewPager) home.findViewById(R.id.viewpager)).getAdapter());
        assertTrue(ShadowToast.showedToast("Select atleast one section"));
        assertTrue(ShadowToast.showedToast("Welcome"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New Update Available!", text(update.getWindow().getDecorView(), R.id.txt_header));
        assertEquals("Faster pages", text(update.getWindow().getDecorView(), R.id.txt_changelog));

        // Clearing the shadows' records means the checks below see only what the second home
        // shows.
        ShadowToast.reset();
        ShadowDialog.reset();
        start(CategoryNewsActivity.class);
        // Neither the message nor the dialog comes back for the same startup data.
        assertFalse(ShadowToast.showedToast("Welcome"));
        assertNull(ShadowDialog.getLatestDialog());

        // A settings change restarts home.
        prefs.setBoolean(Define.TAG_CHANGE_FLAG, true);
        home = Robolectric.buildActivity(CategoryNewsActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(CategoryNewsActivity.class.getName(), next(home).getComponent().getClassName());
    }

    // ---- J3: category news ----

    private CategoryListFragment homeWithOneCategory() {
        // Top has no show/hide entry here, so it is shown and its CategoryListFragment is created.
        prefs.setString(Define.TAG_CATEGORY_CONFIG, categories("Top"));
        CategoryNewsActivity home = start(CategoryNewsActivity.class);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryListFragment) return (CategoryListFragment) f;
        }
        // Fails the calling test when home created no category list.
        throw new AssertionError("no category list");
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last item and then letting 100 ms run gives the list's load-more check
        // the chance to ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        run(100);
    }

    @Test
    public void j3_categoryListRefreshesAndPagesToTheLastPage() throws Exception {
        // Pages 1 and 3 succeed and page 2 fails first, so paging has to recover from one failed
        // page.
        newsPage(1, 1, 3);
        routes.put("/category_news?id=1&page=2", new MockResponse().setResponseCode(500));
        newsPage(1, 3, 3);
        CategoryListFragment fragment = homeWithOneCategory();
        View page = fragment.getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.scroll);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getItemCount());
        run(100);
        // Row 0 is the header layout, using txt_title1 and the full image, since story 1-0 is the
        // only one with an image.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Story 1-0", text(header, R.id.txt_title1));
        assertNotNull(header.findViewById(R.id.img_news_logo_full));
        // The load-more bar's tint must be R.color.colorBlackPrimary.
        assertEquals(app.getResources().getColor(R.color.colorBlackPrimary), ((MaterialProgressBar) page
                .findViewById(R.id.loadmore_progressbar)).getIndeterminateTintList().getDefaultColor());

        // A failed next page: the load-more bar and its padding go, and that page is the next one asked for.
        View loadMore = page.findViewById(R.id.progresss_loadmore);
        scrollToEnd(list);
        waitFor(() -> hits("/category_news?id=1&page=2") == 1 && loadMore.getVisibility() == View.GONE);
        assertEquals(0, list.getPaddingBottom());
        // Reads the private field by name; renaming pageno in the fragment breaks this test.
        java.lang.reflect.Field pageno = CategoryListFragment.class.getDeclaredField("pageno");
        pageno.setAccessible(true);
        // pageno staying 1 means the failed page 2 is the one asked for again.
        assertEquals(1, pageno.getInt(fragment));

        // Pull to refresh asks for page 1 again and shows it in place of the list; paging then goes on with page 2.
        route("/category_news?id=1&page=1", "{\"curpage\":1,\"totalpages\":3,\"data\":[{\"id\":\"p1\",\"title\":\"Fresh story\"}]}");
        newsPage(1, 2, 3);
        PtrFrameLayout pull = (PtrFrameLayout) page.findViewById(R.id.pull_to_refresh);
        pull.autoRefresh();
        // Page 1 is fetched twice: at first load and on refresh.
        waitFor(() -> hits("/category_news?id=1&page=1") == 2 && !pull.isRefreshing());
        assertEquals(2, hits("/category_news?id=1&page=1"));
        assertFalse(pull.isRefreshing());
        run(100);
        assertEquals("Fresh story", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_title));
        scrollToEnd(list);
        // 1 story from the refresh plus 10 from page 2 gives 11. Page 3 then brings it to 21.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Page 4 would exceed totalpages 3, so no request is made and the count stays at 21.
        scrollToEnd(list); // past totalpages: no request, the load-more bar stays hidden
        assertEquals(View.GONE, page.findViewById(R.id.progresss_loadmore).getVisibility());
        run(200);
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(0, hits("/category_news?id=1&page=4"));
        // The cache for "category_1" starts over with the refreshed page 1 and grows with the
        // pages that follow, so it has "Story 3-9" but no longer "Story 1-0".
        SectionData cached = new DatabaseHandler(app).getSectionData("category_1");
        assertTrue(cached.get_data().contains("Fresh story") && cached.get_data().contains("Story 3-9"));
        assertFalse(cached.get_data().contains("Story 1-0"));
        // Page 2 was asked for twice: once failing, then after the refresh.
        assertEquals(2, hits("/category_news?id=1&page=2"));
    }

    @Test
    public void cacheRule_offlineShowsCacheUnderADayOld_errorsAndRetry() throws Exception {
        // A cached page with a single story and one total page.
        String cachedPage = "{\"curpage\":1,\"totalpages\":1,\"data\":[{\"id\":\"p1\",\"title\":\"Cached story\"}]}";
        DatabaseHandler db = new DatabaseHandler(app);
        // The saved time is epoch milliseconds as a string. 3 × 3,600,000 ms is 3 hours, inside a
        // day.
        db.addSectionData(new SectionData("category_1", cachedPage,
                String.valueOf(System.currentTimeMillis() - 3 * 3600_000L)));
        online(false);
        RecyclerView list = (RecyclerView) homeWithOneCategory().getView().findViewById(R.id.scroll);
        run(100);
        assertEquals(1, list.getAdapter().getItemCount());
        // getRequestCount counts every request, so 0 means the list came from the cache alone.
        assertEquals(0, server.getRequestCount());

        // Older than a day: the cache is not used and the list asks the server, which fails.
        db.updateSectionData(new SectionData("category_1", cachedPage,
                String.valueOf(System.currentTimeMillis() - 25 * 3600_000L)), "category_1");
        routes.put("/category_news?id=1&page=1", new MockResponse().setResponseCode(500));
        View view = homeWithOneCategory().getView();
        View error = view.findViewById(R.id.layoutError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_msg), text(view, R.id.txtError));
        // The device is still offline, so tapping the image shows the internet message instead of
        // loading.
        view.findViewById(R.id.imgError).performClick();
        assertEquals(app.getString(R.string.error_msg_internet), text(view, R.id.txtError));

        // Back online, tapping the error image retries.
        online(true);
        newsPage(1, 1, 1);
        // Now online with page 1 routed, the same tap reloads and shows 10 stories.
        view.findViewById(R.id.imgError).performClick();
        RecyclerView retried = (RecyclerView) view.findViewById(R.id.scroll);
        waitFor(() -> retried.getAdapter() != null);
        assertEquals(10, retried.getAdapter().getItemCount());
        assertEquals(View.GONE, error.getVisibility());

        // A refresh that fails keeps the listed items in view.
        routes.put("/category_news?id=1&page=1", new MockResponse().setResponseCode(500));
        PtrFrameLayout pull = (PtrFrameLayout) view.findViewById(R.id.pull_to_refresh);
        pull.autoRefresh();
        // The third page-1 request: one from the stale-cache load, one from the retry, one from
        // this refresh.
        waitFor(() -> hits("/category_news?id=1&page=1") == 3 && !pull.isRefreshing());
        assertEquals(3, hits("/category_news?id=1&page=1"));
        // The failed refresh does not bring the error panel back over the listed stories.
        assertEquals(View.GONE, error.getVisibility());
    }

    // ---- J4: manage categories ----

    private ManageCategoriesListActivity picker(String top, String sports, String world) {
        // The three flags are set before the picker starts, since it reads them as it builds its
        // rows.
        prefs.setString(Define.TAG_CATEGORY_CONFIG, categories("Top", "Sports", "World"));
        prefs.setString("category_Top", top);
        prefs.setString("category_Sports", sports);
        prefs.setString("category_World", world);
        ManageCategoriesListActivity picker = start(ManageCategoriesListActivity.class);
        run(100);
        return picker;
    }

    private static void tapRow(Activity picker, int position) {
        run(100);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rList);
        // Taps the card inside the row, R.id.cv, to toggle that category.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv).performClick();
    }

    private String chosen() {
        // Joined in Top, Sports, World order, with "0" for a missing flag; for example "101" means
        // Sports alone is off.
        return prefs.getString("category_Top", "0") + prefs.getString("category_Sports", "0")
                + prefs.getString("category_World", "0");
    }

    @Test
    public void j4_pickerTogglesSelectsAllClearsAndHomeShowsTheChosenTabs() {
        ManageCategoriesListActivity picker = picker("1", "1", "1");
        tapRow(picker, 1);
        // Tapping row 1 turns Sports off.
        assertEquals("101", chosen());
        TextView check = (TextView) ((RecyclerView) picker.findViewById(R.id.rList))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_checkbox);
        // An unchecked row's checkbox text turns R.color.gray_line.
        assertEquals(app.getResources().getColor(R.color.gray_line), check.getCurrentTextColor());
        shadowOf(picker).clickMenuItem(R.id.ic_menu_categories_check);
        // From "101", the first click leaves only Top, and the second turns all three on.
        assertEquals("100", chosen());
        shadowOf(picker).clickMenuItem(R.id.ic_menu_categories_check);
        assertEquals("111", chosen());
        // Turning Top off leaves Sports and World, "011", so the home opened next has 2 tabs.
        tapRow(picker, 0);

        shadowOf(picker).clickMenuItem(R.id.ic_menu_categories_ok);
        assertTrue(picker.isFinishing());
        Intent home = next(picker);
        assertEquals(CategoryNewsActivity.class.getName(), home.getComponent().getClassName());
        CategoryNewsActivity shown = Robolectric.buildActivity(CategoryNewsActivity.class, home).setup().get();
        assertEquals(2, ((ViewPager) shown.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void noneChosen_okUpAndBackRefusedWithAToast_noStoredCategoriesCloses() {
        // With nothing chosen, OK, Up and Back are each refused.
        ManageCategoriesListActivity picker = picker("0", "0", "0");
        shadowOf(picker).clickMenuItem(R.id.ic_menu_categories_ok);
        shadowOf(picker).clickMenuItem(android.R.id.home);
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        assertNull(next(picker));
        // One toast each for OK, Up and Back, all with the same text.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Please select atleast one section!", ShadowToast.getTextOfLatestToast());

        // Choosing World is enough for Back to finish the picker and open home.
        tapRow(picker, 2);
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(CategoryNewsActivity.class.getName(), next(picker).getComponent().getClassName());

        prefs.setString(Define.TAG_CATEGORY_CONFIG, null);
        // With no stored category config, the picker finishes right away.
        assertTrue(start(ManageCategoriesListActivity.class).isFinishing());
    }
}

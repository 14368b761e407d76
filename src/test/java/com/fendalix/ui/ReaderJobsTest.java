/*
 * Robolectric tests drive ReadDetailedNewsActivity the way a list row, a push or the alert list
 * opens it, with a MockWebServer as the story source. They check what the current pager page
 * shows, which requests go out, what is cached and what lands in the push table. Each test starts
 * from the paper config and URL that setUp writes into preferences. It then starts the server,
 * builds the activity from an intent and polls the main looper until the page is filled. The
 * helpers share the server, preferences and database fields, and tearDown shuts the server down
 * after every test.
 */
package com.fendalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.PushData;
import com.fendalix.model.news.NewsItem;
import com.fendalix.ui.activity.ReadDetailedNewsActivity;
import com.fendalix.ui.activity.SettingsActivity;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * J5 (reading a story from a list) and the reader part of J7 (opening a push), then the rules they
 * rest on. A paper's domain is cut to scheme and host, so those stories come from port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

    /**
     * One language group holding one paper, id1. Its icon, like the image in story(), points at
     * port 1 rather than the mock server, so those URLs never add to the server's request count
     * that tests assert on.
     */
    private static final String CONFIG = "{\"items\":[{\"label\":\"English\",\"items\":[{\"id\":\"id1\","
            + "\"name\":\"Daily Herald\",\"serviceDomain\":\"http://localhost/id1/\",\"icon\":\"http://127.0.0.1:1/logo.png\"}]}]}";

    private Context app;
    private MyPreferences prefs;
    private DatabaseHandler db;
    /**
     * JUnit builds a new test instance per test method, so every test gets its own server and can
     * start it on a different port.
     */
    private MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new MyPreferences(app);
        db = new DatabaseHandler(app);
        prefs.setString(Define.TAG_CONFIG, CONFIG);
        // The stored id1 URL is the same serviceDomain as in CONFIG, so list stories for id1 are
        // asked for at localhost port 80.
        prefs.setString("id1_url", "http://localhost/id1/");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a one-item story response with the given responseCode. A null desc drops the "desc"
     * key entirely, which is how the story with no text is produced. Title and desc are pasted in
     * unescaped, so they must not contain quotes or backslashes; story(0, "A", null) yields
     * ..."title":"A","date":....
     */
    private static String story(int code, String title, String desc) {
        return "{\"responseCode\":" + code + ",\"news\":\"Daily Herald\",\"section\":\"Top News\",\"data\":[{\"id\":\"id1\","
                + "\"title\":\"" + title + "\"," + (desc == null ? "" : "\"desc\":\"" + desc + "\",")
                + "\"date\":\"Fri, 01 Mar 2019 09:00:00 GMT\",\"image\":\"http://127.0.0.1:1/a.png\"}]}";
    }

    /** Starts the reader with the intent CategoryListFragment.OnItemClickedItems builds for a row. */
    private ActivityController<ReadDetailedNewsActivity> startRow(String section, String link) {
        NewsItem row = new NewsItem();
        row.setId("id1");
        row.setSection(section);
        row.setLink(link);
        // The extras give item position 2, current reader position 0 and come-from 0 for a list
        // row. setup() runs the activity through create, start and resume, so the first fetch is
        // already under way on return.
        Intent intent = new Intent(app, ReadDetailedNewsActivity.class);
        intent.putExtra("newsItem", Utils.toJSONString(row));
        intent.putExtra(Define.TAG_SEC_NEWS_ITEM_POSITION, 2);
        intent.putExtra(Define.TAG_TITLE, "Top News");
        intent.putExtra(Define.TAG_READ_NEWS_CURRENT_POSITION, 0);
        intent.putExtra(Define.TAG_COME_FROM, 0);
        intent.putExtra(Define.TAG_POSITION, 2);
        return Robolectric.buildActivity(ReadDetailedNewsActivity.class, intent).setup();
    }

    private ReadDetailedNewsActivity openRow(String section, String link) {
        // Drops the controller, for tests that never need to pause or restart the reader.
        return startRow(section, link).get();
    }

    private static View page(ReadDetailedNewsActivity reader) {
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager_readNews);
        // Asks the adapter for the fragment at the pager's current position and returns its view,
        // so callers always read the page being shown.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static String text(View page, int id) {
        // Casts without a check, so id must name a TextView in the page layout.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the page's title or error text is filled. */
    private static View shown(ReadDetailedNewsActivity reader) throws InterruptedException {
        // Up to 150 rounds of looper idle plus a 20 ms sleep, about three seconds. The sleep lets
        // the network call finish off the main thread, and idle() then runs its result on the main
        // thread. After the last round the page is returned anyway, so a test fails on its
        // assertions instead of hanging.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View page = page(reader);
            if (text(page, R.id.txtTitle1_readNews).length() > 0 || text(page, R.id.txtError).length() > 0) return page;
            Thread.sleep(20);
        }
        return page(reader);
    }

    /** Runs the main looper until the server had this many requests, then a little longer. */
    private View afterRequests(ReadDetailedNewsActivity reader, int requests) throws InterruptedException {
        // Used where the page ends up with neither title nor error text, so shown() has nothing to
        // wait for. The count is the server's running total, so a second call must pass the
        // requests made before it plus the new one.
        for (int i = 0; i < 150 && server.getRequestCount() < requests; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Ten more rounds, about 200 ms, let the response of the last counted request reach the
        // views before they are checked.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return page(reader);
    }

    /** Answers every story request with the story of its link. */
    private void serveStoriesByLink() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Echoes the link query parameter, so link p1 is answered with title "Story p1"
                // and text "Text of p1". Tests can then tell which row each response belongs to
                // regardless of request order.
                String link = request.getRequestUrl().queryParameter("link");
                return new MockResponse().setBody(story(0, "Story " + link, "Text of " + link));
            }
        });
        server.start();
        // The push URL keeps the <rootId> placeholder; the j7 test expects it to appear as 1 in
        // the request path.
        prefs.setString(Define.TAG_NOTIFICATION_URL, "http://localhost:" + server.getPort() + "/push/<rootId>/");
    }

    private PushData addPush(String link) {
        // Stores a push row with a JSON message and a null detailed message, and takes the first
        // element of the returned list as the new row.
        return db.addPushData(new PushData("{\"id\":\"id1\",\"title\":\"T\",\"link\":\"" + link
                + "\",\"section\":\"Top News\",\"newsPaper\":\"Daily Herald\"}", null, 1L, "1")).get(0);
    }

    @Test
    public void j5_listRowOpensReaderWithFetchedStory() throws Exception {
        server.enqueue(new MockResponse().setBody(story(0, "Park opens", "The full text.")));
        // Port 80 because the paper URL carries no port.
        server.start(80);

        View page = shown(openRow("Top News", "http://localhost/id1/top-news/1"));

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // The link is percent-encoded as a query value, and the space in the section becomes %20.
        assertEquals("/news?id=id1&section=Top%20News&link=http%3A%2F%2Flocalhost%2Fid1%2Ftop-news%2F1", request.getPath());
        assertEquals("Park opens", text(page, R.id.txtTitle1_readNews));
        assertEquals("The full text.", text(page, R.id.txtDesc_readNews));
        assertEquals("Daily Herald", text(page, R.id.txtDate1_readNews_paper));
        assertEquals("Top News", text(page, R.id.txtCategoryName));
        // The story's date is a fixed past date, so the reader shows it as relative time.
        assertTrue(text(page, R.id.txtDate1_readNews).endsWith("ago"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img1_readNews).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgLogo).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layoutError).getVisibility());
    }

    @Test
    public void j7_pushOpensReaderAtItsRowFetchedFromPushUrlStoredAndRead() throws Exception {
        serveStoriesByLink();
        PushData pushed = addPush("p1");
        // A second, newer push makes the reader list two rows, so the page index it opens at can
        // be checked.
        addPush("p2");
        // CategoryNewsActivity hands on the rows the notification carries (the pushed one).
        Intent intent = new Intent(app, ReadDetailedNewsActivity.class);
        intent.putExtra(Define.TAG_SEC_NEWS_DATA, Utils.toJSONString(Collections.singletonList(pushed)));
        intent.putExtra(Define.TAG_SEC_NEWS_ITEM_POSITION, 0);
        intent.putExtra(Define.TAG_COME_FROM, 3);

        // Come-from 3 with only the pushed row in the data extra; the reader still pages through
        // every stored push.
        ReadDetailedNewsActivity reader = Robolectric.buildActivity(ReadDetailedNewsActivity.class, intent).setup().get();
        View page = shown(reader);

        // All stored pushes, newest first: the pushed (older) row is the second page.
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.viewpager_readNews)).getCurrentItem());
        assertEquals("Story p1", text(page, R.id.txtTitle1_readNews));
        // The current page and its neighbour are each fetched, in no fixed order. The two paths
        // are therefore joined and searched instead of taking the first one.
        String paths = server.takeRequest(1, TimeUnit.SECONDS).getPath() + server.takeRequest(1, TimeUnit.SECONDS).getPath();
        assertTrue(paths.contains("/push/1/news?id=id1&section=Top%20News&link=p1"));
        // Reloading the row shows the fetched story was written back into its detailed message,
        // and its status changed from "1" to "0".
        PushData row = db.getPushData("" + pushed.get_id());
        assertTrue(row.get_detailed_message().contains("Text of p1"));
        assertEquals("0", row.get_status());
    }

    @Test
    public void storyIsCachedUnderPaperSectionAndLink() throws Exception {
        server.enqueue(new MockResponse().setBody(story(0, "First", "Text.")));
        // The second response is only taken when the Sports open misses the cache.
        server.enqueue(new MockResponse().setBody(story(0, "Other section", "Text.")));
        server.start(80);
        shown(openRow("Top News", "l1"));

        // The same section and link reopen from cache, so the request count stays at 1.
        assertEquals("First", text(shown(openRow("Top News", "l1")), R.id.txtTitle1_readNews));
        assertEquals(1, server.getRequestCount());
        // The same link under another section is a different cache key and is fetched.
        assertEquals("Other section", text(shown(openRow("Sports", "l1")), R.id.txtTitle1_readNews));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void failedOrEmptyStoriesShowTheirTextsAndRetry() throws Exception {
        // Four responses served in order: responseCode 1, then HTTP 500, then a good story for the
        // retry, then a story with no desc for l2.
        server.enqueue(new MockResponse().setBody(story(1, "Refused", "Text.")));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(story(0, "Retried", "Text.")));
        server.enqueue(new MockResponse().setBody(story(0, "No text", null)));
        server.start(80);
        String error = app.getString(R.string.error_msg);

        assertEquals(error, text(shown(openRow("Top News", "l1")), R.id.txtError));
        // The refused story was not cached, so this reopen of l1 fetches again and takes the 500
        // response.
        assertEquals(error, text(shown(openRow("Top News", "l1")), R.id.txtError));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so the connection can be restored before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ReadDetailedNewsActivity reader = openRow("Top News", "l1");
        View page = shown(reader);
        assertEquals(app.getString(R.string.error_msg_internet), text(page, R.id.txtError));
        // Offline, the reader shows the internet message without making a request, so the count
        // stays at 2.
        assertEquals(2, server.getRequestCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The retry icon refetches into the same page and takes the third response.
        page.findViewById(R.id.imgError).performClick();
        // shown() would return at once here because the error text is still set from before the
        // retry, so this loop waits for the title instead.
        for (int i = 0; i < 150 && text(page, R.id.txtTitle1_readNews).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Retried", text(page, R.id.txtTitle1_readNews));
        assertEquals(View.GONE, page.findViewById(R.id.layoutError).getVisibility());

        page = shown(openRow("Top News", "l2"));
        assertEquals("No text", text(page, R.id.txtTitle1_readNews));
        // With no desc the title still shows, the fallback text fills the description and the
        // error panel stays visible.
        assertEquals("Sorry detailed news not available now.", text(page, R.id.txtDesc_readNews));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutError).getVisibility());
    }

    @Test
    public void emptyStoryOrPushDataShowsTheErrorPanel() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A success code with an empty data array leaves no title and no error text, hence
                // afterRequests.
                return new MockResponse().setBody("{\"responseCode\":0,\"data\":[]}");
            }
        });
        server.start(80);
        // No port in the push URL, since the server runs on 80 in this test.
        prefs.setString(Define.TAG_NOTIFICATION_URL, "http://localhost/push/<rootId>/");
        View story = afterRequests(openRow("Top News", "l1"), 1);
        assertEquals(View.VISIBLE, story.findViewById(R.id.layoutError).getVisibility());

        Intent intent = new Intent(app, ReadDetailedNewsActivity.class);
        intent.putExtra(Define.TAG_SEC_NEWS_DATA, Utils.toJSONString(Collections.singletonList(addPush("p1"))));
        intent.putExtra(Define.TAG_SEC_NEWS_ITEM_POSITION, 0);
        intent.putExtra(Define.TAG_COME_FROM, 3);
        // Waits for a running total of 2: the story request above plus this push fetch.
        View push = afterRequests(Robolectric.buildActivity(ReadDetailedNewsActivity.class, intent).setup().get(), 2);
        assertEquals(View.VISIBLE, push.findViewById(R.id.layoutError).getVisibility());
    }

    @Test
    public void shareSendsTheStoryWithItsPictureAsOneJpegFile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8x8 PNG, served at /picture.png, so the reader has a decodable picture to save
        // for sharing.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/picture.png") ? new MockResponse().setBody(new Buffer().write(png.toByteArray()))
                        : new MockResponse().setBody("{\"responseCode\":0,\"data\":[{\"id\":\"id1\",\"title\":\"Park opens\","
                        + "\"desc\":\"Text.\",\"image\":\"http://localhost/picture.png\"}]}");
            }
        });
        server.start(80);
        // The share path writes its file to external storage and needs this permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = shown(openRow("Top News", "l1"));
        Intent share = shared(page);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The picture is saved as temporary_file.jpg in external storage and attached as a file
        // Uri.
        assertEquals(Uri.parse("file:///sdcard/temporary_file.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("*Park opens*"));
        File file = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        assertTrue(file.length() > 0);

        // A picture file that can't be written: the text alone.
        assertTrue(file.delete() && file.mkdir());
        share = shared(page);
        assertEquals("text/plain", share.getType());
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Taps the page's share icon and returns the intent its chooser offers. */
    private static Intent shared(View page) throws InterruptedException {
        // The share tap starts a chooser, possibly after the picture is loaded. This loop polls
        // the started activities until it appears, then unwraps the real intent from its
        // EXTRA_INTENT.
        page.findViewById(R.id.txtShare).performClick();
        Intent chooser = null;
        for (int i = 0; i < 150 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void storedPushStoryIsReusedAndOnlyTheOpenedRowMarkedRead() throws Exception {
        serveStoriesByLink();
        addPush("p1");
        addPush("p2");
        // getAllPushData lists newest first, so row 0 is p2 and row 1 is p1.
        ArrayList<PushData> rows = db.getAllPushData();
        // Gives p1 a stored story, so opening it needs no request.
        db.updatePushDetailedData(story(0, "Stored", "Stored text."), "" + rows.get(1).get_id());
        rows = db.getAllPushData();
        // The alert list's intent: its rows and the tapped position.
        Intent intent = new Intent(app, ReadDetailedNewsActivity.class);
        intent.putExtra(Define.TAG_SEC_NEWS_DATA, Utils.toJSONString(rows));
        intent.putExtra(Define.TAG_SEC_NEWS_ITEM_POSITION, 1);
        intent.putExtra(Define.TAG_POSITION, 1);
        // Come-from 1 with position 1 opens p1 from the rows the alert list passes.
        intent.putExtra(Define.TAG_COME_FROM, 1);

        View page = shown(Robolectric.buildActivity(ReadDetailedNewsActivity.class, intent).setup().get());

        assertEquals("Stored", text(page, R.id.txtTitle1_readNews));
        assertEquals("0", db.getPushData("" + rows.get(1).get_id()).get_status());
        // Only the opened row goes from "1" to "0"; its neighbour keeps status "1" although its
        // page was created.
        assertEquals("1", db.getPushData("" + rows.get(0).get_id()).get_status());
        // Only the neighbouring page (row 0, nothing stored) is fetched, when the pager creates it.
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().endsWith("link=p2"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void settingsOpenedFromStoryGoBackToItWithNewFontSize() throws Exception {
        server.enqueue(new MockResponse().setBody(story(0, "Park opens", "Text.")));
        server.start(80);
        ActivityController<ReadDetailedNewsActivity> reader = startRow("Top News", "l1");
        // The settings icon starts SettingsActivity. Its intent is captured, and the reader is
        // paused and stopped as when another activity covers it.
        shown(reader.get()).findViewById(R.id.txtSetting).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        reader.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        prefs.setString(Define.TAG_CHANGE_FONT_SIZE, "3");
        // The font size and change flag are set as if chosen in settings, before back is pressed.
        prefs.setBoolean(Define.TAG_CHANGE_FLAG, true);

        settings.onBackPressed();
        // Restarting the reader lets it see the change flag and rebuild with the new size.
        reader.restart().start().resume();

        assertTrue(settings.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // the reader was rebuilt; its restored page holds the (cached) story
        TextView title = (TextView) reader.get().findViewById(R.id.txtTitle1_readNews);
        assertEquals("Park opens", title.getText().toString());
        // Dividing the pixel size by scaledDensity gives sp; font setting "3" is expected to give
        // 28 sp.
        assertEquals(28f, title.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // The rebuilt page reads the story from cache, so the server still has only the first
        // request.
        assertEquals(1, server.getRequestCount());
    }
}

/*
 * Robolectric tests that run the Firebase messaging and token services, the home, alerts, reader
 * and notification-settings activities, and the push database together. They assert on stored
 * rows, shown notifications, started intents and the HTTP requests seen by MockWebServer. setUp
 * stores a two-category config (ids 12 and 13) and a fixed ANDROID_ID. Pushes go through deliver,
 * which waits for a new notification. Tests that need a server point the stored notification URL
 * at a MockWebServer, or route localhost through it as a proxy. tearDown puts back the
 * process-wide proxy selector and time zone that some tests replace.
 */
package com.fendalix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.PushData;
import com.fendalix.ui.activity.AlertActivity;
import com.fendalix.ui.activity.NotificationActivity;
import com.fendalix.ui.activity.ReadDetailedNewsActivity;
import com.fendalix.ui.category.CategoryNewsActivity;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J6-J10: receiving, opening and listing pushes, the notification settings and push registration,
 * then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Two categories; j9 and the push-off test rely on list row 0 being id 12 and row 1 being id
     * 13.
     */
    private static final String CONFIG = "{\"catConfig\":[{\"id\":12,\"title\":\"Sports\",\"baseurl\":\"http://127.0.0.1:1/\"},"
            + "{\"id\":13,\"title\":\"World\",\"baseurl\":\"http://127.0.0.1:1/\"}]}";

    private Context app;
    private MyPreferences prefs;
    private DatabaseHandler db;
    private ShadowNotificationManager notifications;
    private MockWebServer server;
    /**
     * Captured per instance so tearDown can restore the globals that j10 and the quiet-hours test
     * replace.
     */
    private final ProxySelector defaultProxySelector = ProxySelector.getDefault();
    private final TimeZone defaultTimeZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new MyPreferences(app);
        db = new DatabaseHandler(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        prefs.setString(Define.TAG_CATEGORY_CONFIG, CONFIG);
        // "device-1" is the value j10 expects to be sent as imei.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(defaultProxySelector);
        TimeZone.setDefault(defaultTimeZone);
        // Null in tests that start no server.
        if (server != null) server.shutdown();
    }

    /** Hands a data push, as Firebase delivers it, to the service and waits for its notification. */
    private void deliver(String categoryId, String title) {
        Bundle push = new Bundle();
        push.putString("from", "/topics/global");
        // Built by string concatenation with no escaping, so titles must not contain quotes. The
        // link "story-" + title is what j7 expects in the fetch path.
        push.putString("message", "{\"id\":\"" + categoryId + "\",\"title\":\"" + title
                + "\",\"link\":\"story-" + title + "\",\"section\":\"top\",\"newsPaper\":\"Daily\"}");
        // A dropped push never adds a notification; the wait then runs its full second and returns
        // without failing.
        int before = notifications.size();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        waitFor(() -> notifications.size() > before, 1000);
    }

    /**
     * Returns silently on timeout, so callers must assert afterwards. Each pass idles the main
     * looper so work posted from background threads can run.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
    }

    private PushData addPush(String title, String status) {
        // Status "1" marks the row unread and "0" marks it read.
        PushData row = db.addPushData(new PushData("{\"id\":\"12\",\"title\":\"" + title
                + "\",\"link\":\"l-" + title + "\",\"section\":\"top\",\"newsPaper\":\"Daily\"}", null, 1L, status)).get(0);
        // Stamps today in the service's date format so the next delivered push does not wipe this
        // row; firstPushOfADayWipesOlderRows overrides it.
        prefs.setString(Define.TAG_DELETE_OLDER_RECORDS, new SimpleDateFormat("dd-M-yyyy").format(new Date()));
        return row;
    }

    /**
     * A ListView creates no child rows until it is measured and laid out; without this, getChildAt
     * returns null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Formatted in the default time zone, which the quiet-hours test moves.
     */
    private static String hhmm(int minutesFromNow) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    @Test
    public void j6_pushIsStoredAndShownAsSingleNotification() {
        deliver("12", "Rain");

        ArrayList<PushData> rows = db.getAllPushData();
        assertEquals(1, rows.size());
        // A fresh push is stored unread.
        assertEquals("1", rows.get(0).get_status());
        assertTrue(rows.get(0).get_push_message().contains("\"title\":\"Rain\""));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Rain", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getLargeIcon());
        // With default settings, the notification has both a large icon and a sound.
        assertNotNull(shown.sound);
    }

    @Test
    public void j7_notificationOpensHomeThenAlertsAndReaderWhichFetchesAndMarksRead() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"responseCode\":0,\"data\":[{\"id\":\"1\",\"title\":\"Rain\","
                + "\"link\":\"story-Rain\",\"desc\":\"Heavy rain.\",\"date\":\"2024-01-01 10:00:00\"}]}"));
        server.start();
        // The service replaces "<rootId>" with the category id, giving the path /push/12/...
        // asserted below.
        prefs.setString(Define.TAG_NOTIFICATION_URL, "http://127.0.0.1:" + server.getPort() + "/push/<rootId>/");
        // With an account email stored, home does not start the account picker, so the next
        // started activities are the reader and the alerts screen (j10 shows the picker when no
        // email is stored).
        prefs.setString(Define.TAG_ACCOUNT_EMAIL, "reader@example.com");
        deliver("12", "Rain");

        Intent tapped = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(CategoryNewsActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, tapped.getFlags());
        Activity home = Robolectric.buildActivity(CategoryNewsActivity.class, tapped).setup().get();
        // The reader is started before AlertActivity.
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadDetailedNewsActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(AlertActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(ReadDetailedNewsActivity.class, reader).setup();
        final int id = db.getAllPushData().get(0).get_id();
        // Up to 5 s for the reader's background fetch to write the story into the row.
        waitFor(() -> db.getPushData("" + id).get_detailed_message() != null, 5000);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/push/12/news?id=12&section=top&link=story-Rain", request.getPath());
        assertTrue(db.getPushData("" + id).get_detailed_message().contains("Heavy rain."));
        // Opening the story also marks the row read.
        assertEquals("0", db.getPushData("" + id).get_status());
    }

    @Test
    public void j8_alertsNewestFirstUnreadMarkedRowOpensReader() {
        addPush("Old", "0");
        // Added last, so it is listed first and is the only unread row.
        addPush("New", "1");
        prefs.setString(Define.TAG_ACCOUNT_EMAIL, "reader@example.com");
        Activity home = Robolectric.buildActivity(CategoryNewsActivity.class).setup().get();
        View badge = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_alert).getActionView();
        assertEquals("1", ((TextView) badge.findViewById(R.id.txt_count)).getText().toString());
        badge.findViewById(R.id.menu_cartIcon).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), open.getComponent().getClassName());

        AlertActivity alerts = Robolectric.buildActivity(AlertActivity.class, open).setup().get();
        ListView list = (ListView) alerts.findViewById(R.id.list_alert);
        layOut(list);
        View first = list.getChildAt(0);
        assertEquals("New", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Daily", ((TextView) first.findViewById(R.id.txt_paper)).getText().toString());
        // Unread rows show the marker; read rows use INVISIBLE, which keeps the row layout the
        // same.
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_unread).getVisibility());
        assertEquals("Old", ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.txt_unread).getVisibility());

        // Taps the read row "Old" at position 1. The reader gets come_from 1 and the whole list,
        // newest first.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent reader = shadowOf(alerts).getNextStartedActivity();
        assertEquals(ReadDetailedNewsActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra(Define.TAG_COME_FROM, -1));
        assertEquals(1, reader.getIntExtra(Define.TAG_POSITION, -1));
        assertTrue(reader.getStringExtra(Define.TAG_SEC_NEWS_DATA).indexOf("New") < reader.getStringExtra(Define.TAG_SEC_NEWS_DATA).indexOf("Old"));

        shadowOf(alerts).clickMenuItem(android.R.id.home);
        assertTrue(alerts.isFinishing());
    }

    @Test
    public void j9_categoryToggleAndMuteAreObeyedByTheService() {
        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class)).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.list_categories);
        layOut(list);
        // Row 0 is category 12; tapping it stores "push_12" as "0".
        list.performItemClick(list.getChildAt(0), 0, 0);
        settings.findViewById(R.id.switch_mute).performClick();
        assertEquals("0", prefs.getString("push_12"));

        deliver("12", "Dropped");
        deliver("13", "Kept");

        // Category 12's push is neither stored nor shown; category 13's is both.
        assertEquals(1, db.getAllPushData().size());
        assertEquals(1, notifications.size());
        // Mute removes the sound.
        assertNull(notifications.getAllNotifications().get(0).sound);
    }

    @Test
    public void j10_tokenRefreshStoresPostsAndBroadcastsThenAccountPickSendsAccount() throws Exception {
        server = new MockWebServer();
        // Two responses: one for the token-refresh registration and one for the post sent after
        // the account pick.
        server.enqueue(new MockResponse().setBody("{\"responseStatus\":\"1\"}"));
        server.enqueue(new MockResponse().setBody("{\"responseStatus\":\"1\"}"));
        server.start();
        // Const.URL_INSERT_GCM is the fixed http://localhost/gcm/: its requests are sent to the
        // MockWebServer as their proxy.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("localhost".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        final List<String> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Collects the token carried by the "registrationComplete" local broadcast.
                broadcast.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));
        String token = FirebaseInstanceId.getInstance().getToken();

        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // Delivers the posted broadcast before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(token, prefs.getString("regId"));
        assertEquals(token, broadcast.get(0));
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        // The full URL appears in the request line because the request reached the server as a
        // proxy.
        assertEquals("POST http://localhost/gcm/register HTTP/1.1", first.getRequestLine());
        assertTrue(first.getBody().readUtf8().contains("regId=" + token));

        Activity home = Robolectric.buildActivity(CategoryNewsActivity.class).setup().get();
        // No email is stored, so home's first started activity is the account picker.
        Intent picker = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "reader@example.com"));
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // The account name is the part before "@", and the email is form-encoded, so "@" becomes
        // %40.
        assertTrue(body, body.contains("regId=" + token) && body.contains("name=reader")
                && body.contains("email=reader%40example.com") && body.contains("imei=device-1")
                && body.contains("appversion=1.0"));
    }

    @Test
    public void firstPushOfADayWipesOlderRows() {
        addPush("Yesterday", "1");
        // Set after addPush, which writes today's date; a stored date that is not today makes the
        // next push wipe the older rows.
        prefs.setString(Define.TAG_DELETE_OLDER_RECORDS, "1-1-2000");

        deliver("12", "Today");
        // Same day, so this second push wipes nothing; the rows then come back newest first.
        deliver("12", "Later");

        ArrayList<PushData> rows = db.getAllPushData();
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).get_push_message().contains("Later"));
        assertTrue(rows.get(1).get_push_message().contains("Today"));
    }

    @Test
    public void pushSwitchOffDropsEveryPushAndLocksCategoryToggles() {
        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class)).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.list_categories);
        layOut(list);

        // Turns push off; the category tap that follows is then ignored, so "push_13" stays unset.
        settings.findViewById(R.id.switch_push).performClick();
        list.performItemClick(list.getChildAt(1), 1, 1);
        deliver("13", "Dropped");

        // The default of true makes false prove that the switch wrote the preference.
        assertFalse(prefs.getBoolean(Define.TAG_PUSH_NOTIFICATION, true));
        assertNull(prefs.getString("push_13"));
        assertEquals(0, db.getAllPushData().size());
        assertEquals(0, notifications.size());
    }

    @Test
    public void quietHoursStoreButHideInsideStrictBoundsWithoutMidnightWrap() {
        // Both bounds are excluded: 22:00 and 23:00 are outside, 22:30 is inside.
        assertFalse(Utils.checkIfTimeFallBetween("22:00", "23:00", "22:00", "HH:mm"));
        assertTrue(Utils.checkIfTimeFallBetween("22:00", "23:00", "22:30", "HH:mm"));
        assertFalse(Utils.checkIfTimeFallBetween("22:00", "23:00", "23:00", "HH:mm"));
        // No wrap past midnight: a 22:00 to 02:00 window does not contain 23:30.
        assertFalse(Utils.checkIfTimeFallBetween("22:00", "02:00", "23:30", "HH:mm"));
        // A zone where it is now about noon, so the window below never crosses midnight.
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // With utcHour 20 the zone is GMT-8, so local time is about 12:xx. Offsets run from -11 to
        // +12, and the window from five minutes before to five after stays within one day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        prefs.setBoolean(Define.TAG_SLIP_TIME, true);
        prefs.setString(Define.TAG_SLIP_START_TIME, hhmm(-5));
        prefs.setString(Define.TAG_SLIP_END_TIME, hhmm(5));

        deliver("12", "Quiet");
        assertEquals(1, db.getAllPushData().size());
        // Inside the quiet window, the push is stored but no notification is shown.
        assertEquals(0, notifications.size());

        // Moving the start two minutes ahead puts now outside the window, so the next push is
        // shown.
        prefs.setString(Define.TAG_SLIP_START_TIME, hhmm(2));
        deliver("12", "Loud");
        assertEquals(1, notifications.size());
    }

    @Test
    public void groupedPushesShareOneSummaryOfUnreadRows() {
        prefs.setBoolean(Define.TAG_GROUP_NOTIFICATION, true);
        prefs.setBoolean(Define.TAG_MUTE_NOTIFICATION, true);

        deliver("12", "One");
        deliver("13", "Two");

        // Grouping leaves only the summary notification.
        assertEquals(1, notifications.size());
        Notification summary = notifications.getNotification(0);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        // The count covers both unread rows.
        assertEquals("2 Unread NEWS", summary.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // Mute also keeps the default sound off the summary.
        assertEquals(0, summary.defaults & Notification.DEFAULT_SOUND);
        Intent tapped = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, tapped.getFlags());
        String rows = tapped.getStringExtra(Define.TAG_PUSH);
        // The summary's tap intent lists the rows newest first.
        assertTrue(rows.indexOf("Two") < rows.indexOf("One"));
    }

    @Test
    public void unreadCountFollowsStatusAndHidesTheBadgeAtZero() {
        PushData one = addPush("One", "1");
        PushData two = addPush("Two", "1");
        assertEquals(2, db.getPushUnreadCount());
        db.updatePushData("0", "" + one.get_id());
        assertEquals(1, db.getPushUnreadCount());
        db.updatePushData("0", "" + two.get_id());
        prefs.setString(Define.TAG_ACCOUNT_EMAIL, "reader@example.com");

        Activity home = Robolectric.buildActivity(CategoryNewsActivity.class).setup().get();
        View badge = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_alert).getActionView();
        // At zero unread rows, the badge count is hidden entirely rather than showing 0.
        assertEquals(View.GONE, badge.findViewById(R.id.txt_count).getVisibility());

        // A row is found by its id; a statement given as text runs once.
        assertTrue(db.getPushAvailability("" + one.get_id()));
        // No row has an id past the last one added.
        assertFalse(db.getPushAvailability("" + (two.get_id() + 1)));
        // Every earlier row is now read, so this raw insert with status '1' makes the unread count
        // exactly 1.
        db.executeQuery("INSERT INTO push_data (status) VALUES ('1')");
        assertEquals(1, db.getPushUnreadCount());
    }
}

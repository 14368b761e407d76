/*
 * Receives Firebase push messages, turns each one into a PushMsg, stores it in the local push_data
 * table and shows it as a notification. onMessageReceived takes the notification body, or rebuilds
 * JSON from the data map, and hands it to handleNotification, which applies the per-item and
 * global switches. showNotification clears the table once per calendar day, stores the row,
 * broadcasts locally, then posts either one grouped summary of all unread rows or a single
 * notification whose image DownloadImage fetches in the background. An optional quiet window read
 * from preferences suppresses display but not storage. db and myPreferences are set in
 * onMessageReceived and read by every later step.
 */
package com.fendalix.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.PushData;
import com.fendalix.model.news.PushMsg;
import com.fendalix.model.news.PushMsgHead;
import com.fendalix.ui.category.CategoryNewsActivity;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Both are created afresh for each message in onMessageReceived; the show methods rely on that
     * having happened first.
     */
    DatabaseHandler db;
    MyPreferences myPreferences;

    /**
     * One bold span instance is reused for every inbox line built in makeNotificationLine.
     */
    private final StyleSpan mBoldSpan = new StyleSpan(Typeface.BOLD);


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        db = new DatabaseHandler(getApplicationContext());
        myPreferences = new MyPreferences(getApplicationContext());
        if (remoteMessage != null) {
            // A message with a notification block uses its body text as the JSON payload;
            // data-only messages take the other branch.
            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Notification_Body: " + remoteMessage.getNotification().getBody());
                handleNotification(remoteMessage.getNotification().getBody());
            } else {
                //JSON Format
                Log.e(TAG, "Notification_Data: " + remoteMessage.getData());
                try {
                    String message = remoteMessage.getData().get("message");
                    Log.e("message", message);

                    // Map.toString renders the data as {message=...}. After URL-decoding,
                    // replacing the first "message=" with "message": turns a map holding a single
                    // message entry whose value is a JSON object into {"message":{...}}, the shape
                    // PushMsgHead expects. Any extra entries stay in key=value form, and the parse
                    // in handleNotification then fails and is caught there.
                    String data = URLDecoder.decode(remoteMessage.getData().toString());
                    String decodeString = new String(data.getBytes("UTF-8"), "UTF-8");
                    decodeString = decodeString.replaceFirst("message=", "\"message\":");
                    Log.e("value", decodeString);

                    handleNotification(decodeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only messages whose "push_<id>" preference is "1" are shown, and none while push
     * notifications are switched off. For example, id 42 checks "push_42", and a missing key
     * defaults to "1".
     */
    private void handleNotification(String message) {
        if (message != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                // A parse failure, or a payload without a message object (which makes getId
                // throw), lands in the catch below and the push is dropped.
                PushMsgHead pushMsgHead = mapper.readValue(message, PushMsgHead.class);
                final PushMsg pushMsg = pushMsgHead.getMessage();
                String key = "push_" + pushMsg.getId();
                String status = myPreferences.getString(key, "1");
                if (status.equals("1") && myPreferences.getBoolean(Define.TAG_PUSH_NOTIFICATION, true)) {
                    // The response argument is null on this path, so the stored row and the
                    // broadcast carry no response text.
                    showNotification(null, pushMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void showNotification(String resonse, PushMsg pushMsg) {
        try {

            // Holds the day the table was last cleared, in the same dd-M-yyyy form as below, or
            // "0" if it has never been cleared.
            String lastDeleted = myPreferences.getString(Define.TAG_DELETE_OLDER_RECORDS, "0");

            if (db != null) {
                Log.d("db", "not null");
                SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
                String date = sdf.format(new Date());
                Log.d("date", date + " , " + lastDeleted);

                // Clears push_data on the first message of each new day, when today's formatted
                // date differs from the stored one, and records today as cleared. Later messages
                // on the same day skip this block.
                if (!date.equals(lastDeleted) || lastDeleted.equals("0")) {
                    // Delete all records.
                    Log.d("db deleted", "deleted");
                    String query = "DELETE FROM push_data";
                    db.executeQuery(query);
                    db.close();
                    myPreferences.setString(Define.TAG_DELETE_OLDER_RECORDS, date);
                }
            } else {
                Log.d("db", "null");
            }

            // The new row is saved before any display check, so quiet hours and grouping never
            // lose it. The returned list feeds both the count log and DownloadImage.
            ArrayList<PushData> pushData = db.addPushData(new PushData(Utils.toJSONString(pushMsg), resonse, System.currentTimeMillis(), "1"));

            // Local receivers of "pushNotification" learn that a push arrived; the message extra
            // is the response argument.
            Intent pushIntent = new Intent("pushNotification");
            pushIntent.putExtra("message", resonse);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushIntent);


            Log.d("push data count", "" + pushData.size());


            // When TAG_SLIP_TIME is on, the saved start and end times (HH:mm) bound a window in
            // which nothing is displayed.
            boolean slipTime = myPreferences.getBoolean(Define.TAG_SLIP_TIME, false);
            boolean groupNotification = myPreferences.getBoolean(Define.TAG_GROUP_NOTIFICATION, false);
            String strTime = myPreferences.getString(Define.TAG_SLIP_START_TIME, null);
            String endTime = myPreferences.getString(Define.TAG_SLIP_END_TIME, null);
            String curTime = Utils.getCurrentTime();

            // With grouping on, all unread rows are rebuilt into one summary. With grouping off,
            // only the first row of the returned list is shown, after its image loads.
            if (groupNotification) {

                if (!slipTime) {
                    showGroupNotification();
                } else {

                    // When this returns true no summary is posted for this push, but the row stays
                    // stored and, while still unread, shows up in a later summary.
                    boolean stopNotification = Utils.checkIfTimeFallBetween(strTime, endTime, curTime, "HH:mm");
                    if (!stopNotification) {
                        showGroupNotification();

                    }
                }

            } else {

                if (!slipTime) {
                    // execute runs doInBackground off the main thread and posts the notification
                    // from onPostExecute.
                    new DownloadImage(pushData).execute();

                } else {

                    boolean stopNotification = Utils.checkIfTimeFallBetween(strTime, endTime, curTime, "HH:mm");
                    if (!stopNotification) {
                        new DownloadImage(pushData).execute();
                    }
                }


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Rebuilds the group summary from every unread row in push_data, so each call shows the full
     * unread set rather than just the latest push.
     */
    public void showGroupNotification() {
        try {


            ArrayList<PushData> pushData = db.getAllUnReadPushData();
            Log.d("showGroupNotification", "" + pushData.size());

            int icon = R.mipmap.ic_launcher;
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), icon);

            // The heading resource is URL-decoded and then parsed as HTML; its text is appended
            // after each newspaper name in the bold part of a line.
            String newsHeading = URLDecoder.decode(getResources().getString(R.string.newsemuji), "utf-8");
            Spanned result = Html.fromHtml(newsHeading);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            int count = 0;
            // Rows with no stored message, or whose message lacks a title or a link, are skipped
            // and not counted, so count can be lower than pushData.size().
            for (int i = 0; i < pushData.size(); i++) {

                if (pushData.get(i) != null) {
                    if (pushData.get(i).get_push_message() != null) {

                        PushMsg _pushMsg = (PushMsg) Utils.getObjectFromString(pushData.get(i).get_push_message(), PushMsg.class);
                        if (_pushMsg != null
                                && _pushMsg.getTitle() != null
                                && _pushMsg.getLink() != null) {

                            inboxStyle.addLine(makeNotificationLine(_pushMsg.getNewsPaper() + result, _pushMsg.getTitle()));
                            count++;
                        }
                    }
                }
            }

            inboxStyle.setBigContentTitle("NewsApp24").setSummaryText("Unread NEWS");
            // The millisecond clock cast to int wraps and may be negative; it is used as the
            // request code so each call gets its own PendingIntent.
            int requestID = (int) System.currentTimeMillis();

            Intent intent = new Intent(this, CategoryNewsActivity.class);
            // The activity receives all unread rows as JSON, plus the value 3 under TAG_COME_FROM.
            intent.putExtra(Define.TAG_PUSH, Utils.toJSONString(pushData));
            intent.putExtra(Define.TAG_COME_FROM, 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A unique action makes this Intent unequal to earlier ones, so FLAG_UPDATE_CURRENT
            // cannot overwrite the extras of an older pending notification.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            // setGroup together with setGroupSummary makes this the summary of the "news" group;
            // auto-cancel removes it once tapped.
            Notification summaryNotification = new NotificationCompat.Builder(getApplicationContext())
                    .setContentIntent(pIntent)
                    .setContentTitle("NewsApp24")
                    .setSmallIcon(R.drawable.notification)
                    .setLargeIcon(largeIcon)
                    .setStyle(inboxStyle)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setSubText(count + " Unread NEWS")
                    .setContentInfo(count + "")
                    .setGroup("news")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setGroupSummary(true)
                    .setAutoCancel(true)
                    .build();


            NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            boolean muteStatus = myPreferences.getBoolean(Define.TAG_MUTE_NOTIFICATION, false);

            // Mute keeps the lights and drops the sound; defaults is OR-ed, so bits already set
            // stay set.
            if (muteStatus) {
                summaryNotification.defaults |= Notification.DEFAULT_LIGHTS;

            } else {
                summaryNotification.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
            }
            // The fixed id 0 makes each new summary replace the previous one instead of stacking.
            notificationmanager.notify(0, summaryNotification);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Posts one notification for the first row of pushData, with newsBitmap as the large icon. A
     * null bitmap leaves the notification without a large icon.
     */
    @SuppressLint("NewApi")
    public void showCustomNotification(ArrayList<PushData> pushData, Bitmap newsBitmap, int id) {
        try {

            myPreferences = new MyPreferences(getApplicationContext());
            // The truncated clock value serves as both the PendingIntent request code and the
            // notification id, so single notifications stack rather than replace each other.
            int requestID = (int) System.currentTimeMillis();
            Log.d("push data count", "" + pushData.size());

            // If the stored message fails to parse, pushMsg is null and getTitle throws; the catch
            // then drops the notification.
            String pushMessage = pushData.get(0).get_push_message();
            PushMsg pushMsg = (PushMsg) Utils.getObjectFromString(pushMessage, PushMsg.class);
            Intent intent = new Intent(this, CategoryNewsActivity.class);
            intent.putExtra(Define.TAG_PUSH, Utils.toJSONString(pushData));
            intent.putExtra(Define.TAG_COME_FROM, 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.notification)
                    .setTicker("NewsApp24")
                    .setAutoCancel(true)
                    .setLargeIcon(newsBitmap)
                    .setContentTitle("NewsApp24")
                    .setContentText(pushMsg.getTitle())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMsg.getTitle()).setSummaryText(pushMsg.getNewsPaper()));

            // The system default notification tone is set only when not muted; no light or
            // vibration defaults are set here.
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            boolean muteStatus = myPreferences.getBoolean(Define.TAG_MUTE_NOTIFICATION, false);
            if (!muteStatus) {
                builder.setSound(alarmSound);
            }


            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(requestID, builder.build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one inbox line: the title and the description separated by two spaces, with only the
     * title bold. For example, title "Ab" and description "x" give "Ab  x", bold over indexes 0 to
     * 2; a null or empty title yields just the description.
     */
    private SpannableString makeNotificationLine(String title, String description) {
        SpannableString result;
        if (title != null && title.length() > 0) {
            result = new SpannableString(String.format("%s  %s", title, description));
            result.setSpan(mBoldSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            result = new SpannableString(description);
        }
        return result;
    }

    /**
     * Fetches the image for the first pushed row in the background, then posts its single
     * notification. As an AsyncTask, each instance can be executed only once.
     */
    public class DownloadImage extends AsyncTask<Void, Void, Bitmap> {
        String strURL = null;
        int id = 0;
        ArrayList<PushData> pushData;
        PushMsg pushMsg;
        ImageView imageView;

        public DownloadImage(ArrayList<PushData> pushData) {

            this.pushData = pushData;

            // Parses the first row's message on the calling thread; a row that does not parse
            // throws here, inside showNotification's try.
            String pushMessage = pushData.get(0).get_push_message();
            PushMsg _pushMsg = (PushMsg) Utils.getObjectFromString(pushMessage, PushMsg.class);

            this.strURL = _pushMsg.getImage();
            // The stored row's id is kept and handed on to showCustomNotification.
            this.id = pushData.get(0).get_id();
            this.pushMsg = _pushMsg;

            imageView = new ImageView(getApplicationContext());
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Loads the news image, or the launcher icon when the message has no image.
            Bitmap bitmap = null;

            try {

                if (strURL == null) {
                    bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
                } else {


                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.placeholder)
                            .showImageForEmptyUri(R.drawable.placeholder)
                            .showImageOnFail(R.drawable.placeholder)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)

                            .displayer(new RoundedBitmapDisplayer(5))
                            .displayer(new FadeInBitmapDisplayer(300))

                            .build();

                    // Requests a 150x150 decode, and scale(1.0f) leaves that size unchanged.
                    // loadImageSync blocks, which is acceptable because this runs on the
                    // background thread.
                    ImageSize targetSize = new ImageSize(150 /* targetW */, 150 /* targetH */).scale(1.0f);
                    bitmap = ImageLoader.getInstance().loadImageSync(strURL, targetSize, options);


                }


            } catch (Exception exception) {
                // Any load error yields a null bitmap, and the notification is still posted, just
                // without a large icon.
                bitmap = null;
                exception.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Runs on the main thread once the download finishes, whether or not a bitmap was
            // obtained.
            showCustomNotification(pushData, bitmap, id);

        }
    }
}

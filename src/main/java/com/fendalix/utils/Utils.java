/*
 * Static helpers for an Android news app that format dates as relative phrases, set up the action
 * bar and an update dialog, share or open links, read the app version, convert JSON with Jackson,
 * derive an email and username from the first Google account, fill URL templates and check time
 * windows. The methods do not call into each other except the two date helpers, which go through
 * getPrettyTime, and alertDialog, which goes through loadUrl. The only shared state is the static
 * sharedPreferences field. setCustomActionBar assigns it, and its subtitle click listener reads it
 * later. Many methods catch exceptions themselves and return a fallback, such as the input, null,
 * 0 or false, instead of throwing.
 */
package com.fendalix.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyButton;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.googleanalytics.MyApplication;
import com.fendalix.model.news.Item;
import com.ocpsoft.pretty.time.PrettyTime;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Any utility functions
 */
@SuppressLint("NewApi")
public class Utils {
	/**
	 * Assigned on every setCustomActionBar call, so a click listener created earlier writes
	 * through the preferences of whichever context ran last.
	 */
	static SharedPreferences sharedPreferences;

	@SuppressLint("SimpleDateFormat")
	public static String getLocaleTime(String datetocnvrt) {
		String dateString = datetocnvrt;
		try {
			SimpleDateFormat dfSource = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss z");  
			Date srcDate = dfSource.parse(datetocnvrt);
			SimpleDateFormat dfDest = new SimpleDateFormat("EEE, MMM dd");
			dfDest.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault()
					.getID()));
			// The result is PrettyTime's phrase relative to now, such as "2 hours ago", not a
			// formatted date.
			dateString = getPrettyTime(srcDate.getTime());  //gets localtime according to locale of the phone settings
		} catch (Exception e) {
		}
		return dateString;
	}

	/**
	 * Takes epoch milliseconds and returns the same kind of relative phrase. It returns null only
	 * if an exception is caught.
	 */
	public static String getLocaleTimee(long gmt) {
		String dateString = null;
		try {
			Date srcDate = new Date();
			srcDate.setTime(gmt);

			SimpleDateFormat dfDest = new SimpleDateFormat("EEE, MMM dd");
			dfDest.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault()
					.getID()));
			dateString = getPrettyTime(srcDate.getTime());  //gets localtime according to locale of the phone settings
		} catch (Exception e) {
		}
		return dateString;
	}

	public static void setCustomActionBar(Context context, ActionBar actionBar,
			String str_headername) {
		Log.e("actionbar_items", str_headername + "  ");
		// The built-in title is switched off so that only the inflated custom view shows the
		// header.
		actionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(context).inflate(
				R.layout.custom_actionbar, null);
		final TextView mSubTitleTextView = (TextView) mCustomView
				.findViewById(R.id.subTxt_actionbar);

		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.txt_actionbar);
		mSubTitleTextView.setVisibility(View.VISIBLE);
		// A TextView marquee only scrolls while the view is selected, so this is needed together
		// with the ellipsize and single-line settings.
		mSubTitleTextView.setSelected(true);
		mSubTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mSubTitleTextView.setSingleLine(true);
		// This must be assigned before any click, because the listener below reads the static
		// field rather than a local copy.
		sharedPreferences = context.getSharedPreferences("vpnews24",
				Context.MODE_PRIVATE);
		mTitleTextView.setText(str_headername);  //sets the header for various fragmnet
		// The subtitle is configured as a marquee above but ends up hidden here, so its listener
		// runs only if something makes the view visible again.
		mSubTitleTextView.setVisibility(View.GONE);  //subtitle is always hidden
		mSubTitleTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(Define.TAG_SEC_TAB_CRICKET, 0); //for flip tab , we store index of 0 as current tab index for cricket
				// commit() writes synchronously and returns a success flag, which is ignored here.
				editor.commit();
			}
		});

		actionBar.setCustomView(mCustomView); //setting custom action bar
		actionBar.setDisplayShowCustomEnabled(true);

	}

	/**
	 * Opens the system chooser with a plain-text subject and the Play Store link. Failures such as
	 * a missing handler are printed rather than thrown.
	 */
	public static void share(Activity mActivity) {

           try
            {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT,  mActivity.getResources().getString(R.string.share_newsapp24));
                share.putExtra(Intent.EXTRA_TEXT, "Play store link : "+ Define.url_googlePlay);
                mActivity.startActivity(Intent.createChooser(share, "Share via"));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

	}

	/**
	 * check if the app is installed in ur phone, based on its package id
	 * 
	 * 
	 * */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// Throws NameNotFoundException when no package has that id, which is the only path
			// that yields false.
			pm.getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static int getAppVersionCode(Context context) {
		// The result is 0 for a null context or a failed lookup, so callers cannot tell either
		// case from a real code of 0.
		int versonCode = 0;
		if (context != null) {
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				versonCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versonCode;
	}

	public static String getAppVersion(Context context) {
		// Unlike getAppVersionCode, there is no null check, so the context must be non-null. A
		// failed lookup returns null.
		String versonName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versonName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versonName;
	}

	public static <T> String toJSONString(T objectToSerialize) {
		String toReturn = null;
		// A new mapper is built on each call. An IOException during serialization gives null.
		ObjectMapper mapper = new ObjectMapper();
		try {
			toReturn = mapper.writeValueAsString(objectToSerialize);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	/**
	 * Returns Object, so the caller must cast to clsName. Malformed JSON gives null rather than an
	 * exception.
	 */
	public static <T> Object getObjectFromString(String data, Class<T> clsName) {
		Object toReturn = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			toReturn = mapper.readValue(data, clsName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	/**
	 * The TypeReference overload keeps generic element types, for example a list of Item, that a
	 * plain Class cannot express.
	 */
	public static <T> Object getObjectFromString(String data,
			TypeReference<T> ref) {
		Object toReturn = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			toReturn = mapper.readValue(data, ref);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	public static HashMap<String, String> getUsername(Context context) {
		Log.d("account", "-------------------------------");
		HashMap<String, String> hmap = new HashMap<String, String>();
		AccountManager manager = AccountManager.get(context);
		ArrayList<Item> accountsList = new ArrayList<Item>();

		try {

			// This loop only builds and logs Item entries. The map returned below is built from
			// the second account query.
			Account[] accounts = AccountManager.get(context).getAccountsByType(
					"com.google");
			Log.d("account", accounts.toString());
			Log.d("account", accounts.length + "");

			for (Account acc : accounts) {
				Item account = new Item(acc.type, acc.name);

				Log.d("item", account.getKey());
				Log.d("item", account.getValue());

				accountsList.add(account);
			}
		} catch (Exception e) {
			Log.i("Exception", "Exception:" + e);
		}

		// ########### USERNAME #############

		Account[] accounts = manager.getAccountsByType("com.google");
		List<String> possibleEmails = new LinkedList<String>();

		for (Account account : accounts) {
			// TODO: Check possibleEmail against an email regex or treat
			// account.name as an email address only for certain account.type
			// values.
			possibleEmails.add(account.name);
		}

		// Only the first Google account counts. With no accounts, the method returns null instead
		// of an empty map.
		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			String email = possibleEmails.get(0);
			Log.d("EMAIL", email);
			hmap.put(Define.TAG_ACCOUNT_EMAIL, email);

			// For a name like x@y, parts is ["x","y"] and the username is "x". A name of just "@"
			// splits to an empty array, which takes the null branch.
			String[] parts = email.split("@");

			if (parts.length > 0 && parts[0] != null)
				hmap.put(Define.TAG_ACCOUNT_USERNAME, parts[0]);
			else
				hmap = null;

		} else
			hmap = null;

		// #################################
		return hmap;
	}

	/** Format url based on the parameters passed */
	public static String getFormatedUrl(String url,
			HashMap<String, String> params) {
		// Each key fills the "<key>" placeholder. For example, a url containing "page=<page>" with
		// {page:"2"} becomes "page=2". replaceAll treats the key as a regex and the value as a
		// replacement string, so "$" or "\" in a value has special meaning.
		String urlToRet = url;
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				Log.e("value", value);
				urlToRet = urlToRet.replaceAll("<" + key + ">", value);
			}
		}
		return urlToRet;
	}

	public static float dpToPx(Context ctx, float dp) {
		// Scales by screen density. For example, 16dp at a density of 2.0 gives 32px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx
				.getResources().getDisplayMetrics());
	}

	public static String getPrettyTime(long time) {
		// A new PrettyTime measures against the current moment, so a future time gives phrases
		// such as "3 minutes from now".
		PrettyTime p = new PrettyTime();

		Date date = new Date(time);

		return p.format(date);
	}

	public static boolean checkIfTimeFallBetween(String starttime,
			String endtime, String curtime, String format) {
		boolean toRet = false;
		try {
			// All three strings must match format. A parse failure is caught and the method
			// returns false.
			Date time1 = new SimpleDateFormat(format).parse(starttime);
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(time1);

			Date time2 = new SimpleDateFormat(format).parse(endtime);
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(time2);

			Date d = new SimpleDateFormat(format).parse(curtime);
			Calendar calendar3 = Calendar.getInstance();
			calendar3.setTime(d);

			// Both bounds are exclusive. With "HH:mm", start "09:00", end "18:00" and curtime
			// "12:30" give true, while curtime "09:00" gives false. A window crossing midnight,
			// such as "22:00" to "02:00", always gives false because end parses earlier than
			// start.
			if (d.after(calendar1.getTime()) && d.before(calendar2.getTime())) {
				toRet = true;
			}
			Log.i("checkIfTimeFallBetween", "" + toRet);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return toRet;
	}

	public static String getCurrentTime() {
		Date date = new Date();

		// 24-hour hours and minutes in the default time zone, such as "14:05". This matches the
		// "HH:mm" format used with checkIfTimeFallBetween.
		String strDateFormat = "HH:mm";

		SimpleDateFormat simpledateformat = new SimpleDateFormat(strDateFormat);

		String time = simpledateformat.format(date);
		return time;
	}

	public static void chearAppData(Context context) {
		try {
			// clearApplicationUserData exists only from API 19 (KITKAT).
			if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
				((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
						.clearApplicationUserData();
			} else {
				// Below API 19, clearing is left to the application class.
				MyApplication.getInstance().clearApplicationData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void alertDialog(final Activity activity, String header,
			String title, String changelog) {
		final LayoutInflater inflater = activity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.custom_alert_update, null);
		MyTextView txtHeader = (MyTextView) view.findViewById(R.id.txt_header);
		MyTextView txtTitle = (MyTextView) view.findViewById(R.id.txt_title);
		MyTextView txtChangeLog = (MyTextView) view
				.findViewById(R.id.txt_changelog);
		MyButton btnCancel = (MyButton) view.findViewById(R.id.btn_cancel);
		MyButton btnOk = (MyButton) view.findViewById(R.id.btn_ok);
		txtHeader.setText(header);
		txtTitle.setText(title);
		// The title text is set but the view is then hidden, so only the header and changelog
		// show.
		txtTitle.setVisibility(View.GONE);
		txtChangeLog.setText(changelog);

		final android.support.v7.app.AlertDialog dialog = new AlertDialog.Builder(
				activity)
				.setView(view).setCancelable(false).create();
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store link opens before the dismiss. If loadUrl throws, the dialog stays
				// open.
				loadUrl(activity, Const.URL_PLAYSTORE);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static void loadUrl(Activity activity, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// If no installed app can view the URI, startActivity throws, and that is not caught here.
		activity.startActivity(i);
	}
	
	public  static String youTubeRegex(String args) {
		// Keeps what follows "embed/" or "v=" up to the next ? or &, dropping the rest. Example:
		// ".../watch?v=abc123&t=30" gives "abc123". Input with neither marker comes back unchanged.
		String pattern = ".*(embed\\/|v=)(.[^?&]*).*";
		String videoid = args.replaceAll(pattern, "$2");
		return videoid;
	}
}

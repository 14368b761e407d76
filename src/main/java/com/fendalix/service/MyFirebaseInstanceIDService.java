/*
 * Reacts to each new Firebase instance token. It saves the token locally, posts it with account
 * details to the registration endpoint, then tells in-process listeners through a local broadcast.
 * The upload runs asynchronously through Retrofit, so the broadcast goes out before the server has
 * answered. Failures are only logged, and this class never retries the registration.
 */
package com.fendalix.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.fendalix.model.news.InsertGcm;
import com.fendalix.retrofit.ApiManager;
import com.fendalix.utils.Const;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.NetworkUtils;
import com.fendalix.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    MyPreferences myPreferences;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Stored before the upload, so the token is kept even if the request below fails.
        storeRegIdInPref(refreshedToken);
        sendRegistrationToServer(refreshedToken);
        // Receivers registered with LocalBroadcastManager for the action "registrationComplete"
        // get the new token in the "token" extra.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        Log.e(TAG, "sendRegistrationToServer: token refreshed");
    }

    public void sendRegistrationToServer(String token) {

        try {

            // Created on each call; it supplies the account fields sent below, which fall back to
            // empty strings when no name or email is saved.
            myPreferences = new MyPreferences(this);
            // ANDROID_ID is used only as the fallback for imei when no TAG_IMEI value is stored.
            String imei = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            Map<String, String> params = new HashMap<String, String>();
            params.put("X-API-KEY", "YOUR_API_KEY");
            params.put("regId", token);
            params.put("name", myPreferences.getString(Define.TAG_ACCOUNT_USERNAME, ""));
            params.put("email", myPreferences.getString(Define.TAG_ACCOUNT_EMAIL, ""));
            params.put("imei", myPreferences.getString(Define.TAG_IMEI, imei));

            // A stored TAG_VERSION wins; otherwise the installed app version is turned into text
            // by concatenating it with an empty string.
            params.put("appversion", myPreferences.getString(Define.TAG_VERSION, "" + Utils.getAppVersion(getApplicationContext())));

            // Logs only the key names, never the values.
            Log.e("registerparams", "" + params.keySet());

            // Builds a fresh Retrofit client for each registration, rooted at
            // Const.URL_INSERT_GCM, with Jackson decoding the InsertGcm reply.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Const.URL_INSERT_GCM)
                    .client(NetworkUtils.getOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
            ApiManager apiManager = retrofit.create(ApiManager.class);


            Call<InsertGcm> call = apiManager.registerFirebase(params);

            // enqueue returns at once and the callback runs later, so the outer catch only sees
            // errors from building the request, never network errors.
            call.enqueue(new Callback<InsertGcm>() {
                @Override
                public void onResponse(Call<InsertGcm> call, Response<InsertGcm> response) {
                    InsertGcm model = response.body();
                    // Retrofit leaves the body null for unsuccessful replies, so the error body,
                    // if any, is read once and logged instead.
                    if (model == null) {
                        //Error
                        ResponseBody responseBody = response.errorBody();
                        if (responseBody != null) {
                            try {
                                Log.e("error_vpnews24", "responseBody = " + responseBody.string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("errorvpnews24", "responseBody = " + null);
                        }
                    } else if (model.getResponseStatus() != null) {
                        // Success is logged only when the reply carries a response status; a body
                        // without one is silently ignored.
                        Log.e("success_message", Utils.toJSONString(model));
                    }
                }

                @Override
                public void onFailure(Call<InsertGcm> call, Throwable t) {
                    // Transport and decoding failures end here and are only printed.
                    t.printStackTrace();
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the token through MyPreferences, and changes the email entry in the separate
     * "ah_firebase" preferences file.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The regId goes to the app's preferences, where home reads it for the account registration.
        new MyPreferences(getApplicationContext()).setString("regId", token);
        // In SharedPreferences, putting null removes the key, so this clears the email stored in
        // "ah_firebase".
        editor.putString(Define.TAG_ACCOUNT_EMAIL, null);
        Log.e(TAG, "sendRegistrationToServer: token stored");
        // commit writes synchronously on the calling thread, unlike apply.
        editor.commit();
    }
}

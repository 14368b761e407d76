// Stand-in for Firebase's token-refresh service, written for this project. It is a plain
// Service: nothing here refreshes tokens or calls onTokenRefresh; a caller (e.g. a test) calls it
// on the subclass itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for Firebase's push-receiving service, written for this project. It is a plain
// Service: nothing here receives pushes or calls onMessageReceived; a caller (e.g. a test) builds
// a RemoteMessage from a push Bundle and hands it to the subclass itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

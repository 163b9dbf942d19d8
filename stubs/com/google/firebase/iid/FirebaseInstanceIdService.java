// Stand-in for Firebase's instance ID service (a cloud service, not served here): a bound-less Service
// whose onTokenRefresh the cloud would call.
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

/*
 * On a Firebase instance-ID token refresh, fetches the current Firebase token and tests that both
 * it and the app's stored login token are present.
 */
package co.dalnetro.iptv.app;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        sendRegistrationToServer();
    }

    public static void sendRegistrationToServer() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if(AppManager.getInstance().getAppSettings().getToken() != null && refreshedToken != null){
        }
    }
}

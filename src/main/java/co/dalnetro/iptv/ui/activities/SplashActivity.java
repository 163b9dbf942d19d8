package co.dalnetro.iptv.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;

/**
 * The launcher: shows the splash for a moment, then opens login, which goes straight on when signed in.
 */
public class SplashActivity extends AppActivity {
	/**
	 * In milliseconds.
	 */
	private static final int SPLASH_TIME = 1000;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Finishing the splash keeps it off the back stack, so Back from login does not return to
        // it.
        new Handler().postDelayed(() -> {
        	startActivity(new Intent(this, LoginActivity.class));
        	finish();
        }, SPLASH_TIME);
    }
}

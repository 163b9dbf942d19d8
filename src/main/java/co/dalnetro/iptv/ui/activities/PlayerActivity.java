package co.dalnetro.iptv.ui.activities;

import android.os.Bundle;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the Media given under "media" in its PlayerFragment.
 */
public class PlayerActivity extends AppActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
    }

	/**
	 * Runs once the fragments have started, so PlayerFragment is listening on EventBus.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A plain post reaches only the subscribers registered now, so this cannot move earlier
		// than the fragments' onStart.
		EventBus.getDefault().post(getIntent().getSerializableExtra("media"));
	}
}

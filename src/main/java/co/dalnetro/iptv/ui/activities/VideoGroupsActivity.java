/*
 * Shows the video groups layout and turns the Back key into an event-bus message instead of
 * closing the screen.
 */
package co.dalnetro.iptv.ui.activities;

import android.os.Bundle;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.models.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class VideoGroupsActivity extends AppActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_goups);
    }
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the screen closes only if a subscriber to this
		// event finishes it.
		EventBus.getDefault().post(MessageEvent.VIDEO_GROUPS_FRAGMENT_BACK_KEY_PRESSED);
	}
}

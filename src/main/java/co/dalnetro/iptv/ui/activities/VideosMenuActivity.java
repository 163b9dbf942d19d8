/*
 * Shows the videos menu layout; VIDEO_GROUP is a public extra key declared here but not read by
 * this class.
 */
package co.dalnetro.iptv.ui.activities;

import android.os.Bundle;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;

public class VideosMenuActivity extends AppActivity {
	public static final String VIDEO_GROUP = "video_group";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_menu);
    }
}

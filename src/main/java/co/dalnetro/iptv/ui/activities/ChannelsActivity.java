/*
 * Shows the channels screen by inflating its layout; all other behaviour comes from AppActivity
 * and the layout.
 */
package co.dalnetro.iptv.ui.activities;

import android.os.Bundle;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;

public class ChannelsActivity extends AppActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);
    }
}

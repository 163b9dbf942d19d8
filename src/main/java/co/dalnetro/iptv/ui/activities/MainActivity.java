/*
 * Runs the home screen. On creation it checks for a crash to report, checks for an app update,
 * opens a socket connection, and wires up focus scaling and click handlers for navigation, logout
 * and language change. Each navigation button starts its own activity, and the beeorder button
 * opens a web page in an outside app. A LOGOOUT event from the event bus logs the user out, and
 * the socket is torn down when the activity is destroyed.
 */
package co.dalnetro.iptv.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.app.AppSocketFactory;
import co.dalnetro.iptv.models.MessageEvent;
import co.dalnetro.iptv.utils.Helpers;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppActivity {
	@BindView(R.id.link_logout) Button link_logout;
	@BindView(R.id.link_change_language) Button link_change_language;
	@BindView(R.id.btn_channels) Button btn_channels;
	@BindView(R.id.btn_vods) Button btn_vods;
	@BindView(R.id.btn_library) Button btn_library;
	@BindView(R.id.btn_account) Button btn_account;
	@BindView(R.id.beeorder) Button beeorder;

	AppSocketFactory socketFactory;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);
        AppManager.getInstance().checkUpdate(this);

        // socket
        socketFactory = new AppSocketFactory();
        // The socket is created here and destroyed in onDestroy, so it lives exactly as long as
        // this activity.
        socketFactory.init();

        // set on focus scaling
        Helpers.setOnFocusScale(link_logout);
        Helpers.setOnFocusScale(link_change_language);

        link_logout.setOnClickListener(v -> {
            AppManager.getInstance().logout(this);
        });
        link_change_language.setOnClickListener(v -> {
            AppManager.getInstance().changeLanguage(this);
        });

        Helpers.setOnFocusScale(btn_channels);
        Helpers.setOnFocusScale(btn_vods);
        Helpers.setOnFocusScale(btn_library);
        Helpers.setOnFocusScale(btn_account);
        Helpers.setOnFocusScale(beeorder);

        btn_channels.setOnClickListener(v -> {
        	startActivity(new Intent(this, ChannelsActivity.class));
        });
        btn_vods.setOnClickListener(v -> {
        	startActivity(new Intent(this, VideoGroupsActivity.class));
        });
        btn_library.setOnClickListener(v -> {
        	startActivity(new Intent(this, LibraryActivity.class));
        });
        btn_account.setOnClickListener(v -> {
        	startActivity(new Intent(this, AccountActivity.class));
        });
        beeorder.setOnClickListener(v -> {
        	String url = "http://tv.beeorder.com";
	    	// ACTION_VIEW with a web Uri lets the system pick an app to show the page;
	    	// startActivity throws ActivityNotFoundException if no app can handle it.
	    	Intent i = new Intent(Intent.ACTION_VIEW);
	    	i.setData(Uri.parse(url));
	    	startActivity(i);
        });

        initPoweredBy();
    }

    @Subscribe
	@Override
	public void handleEventBus(MessageEvent event) {
		// Only LOGOOUT is acted on; every other event is ignored.
		switch (event) {
		case LOGOOUT:
			AppManager.getInstance().logout(this);
			break;
		default:
			break;
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // socketFactory is still null if onCreate never reached its creation, and this guard keeps
        // onDestroy from throwing in that case.
        if (socketFactory != null) {
            socketFactory.destroy();
        }
    }
}

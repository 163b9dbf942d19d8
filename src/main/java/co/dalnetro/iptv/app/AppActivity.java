/*
 * Base activity for the app's screens. On creation it applies the stored language, installs the
 * crash handler, makes the window fullscreen with the screen kept on and the keyboard hidden, and
 * subscribes to the "news" push topic. While started, it listens on the default EventBus and
 * finishes itself when a logout or subscription-expired event arrives, which AppSocketFactory
 * posts from server messages.
 */
package co.dalnetro.iptv.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.models.MessageEvent;
import co.dalnetro.iptv.utils.Helpers;

import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied right after super.onCreate so that resources loaded afterwards,
        // including any layout set later, use the stored language.
        Helpers.setAppLanguage(this, AppManager.getInstance().getAppSettings().getAppLanguage());
        // Replaces the process-wide handler on every creation; the handler records the crash so a
        // later launch can show an apology.
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionsHandler());
        overridePendingTransition(R.anim.comming_in, R.anim.comming_out);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        FirebaseMessaging.getInstance().subscribeToTopic("news");

    }

    public void initPoweredBy() {
        TextView dalnetro = findViewById(R.id.dalnetro);
        Button dalnetro_logo = findViewById(R.id.dalnetro_logo);
        ViewGroup powered_by = findViewById(R.id.powered_by);
        // Layouts without all three views get no listeners, and findViewById also returns null
        // before a layout is set.
        if (dalnetro != null && dalnetro_logo != null && powered_by != null) {
            Helpers.setOnFocusScale(dalnetro_logo);
            dalnetro_logo.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example"))));
            dalnetro.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example"))));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started period, so a stopped activity receives no events
        // and is not finished by them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleEventBus(MessageEvent event) {
        switch (event) {
            case LOGOOUT:
            case SUBSCRIPTION_EXPIRED:
                finish();
                break;
        }
    }
}

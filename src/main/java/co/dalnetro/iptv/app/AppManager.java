/*
 * Application class used as the app-wide singleton. onCreate stores the instance, loads
 * AppSettings and builds a Retrofit client for each API, and the rest of the app reaches them
 * through getInstance(). The AppApi client attaches the stored login token to every request and is
 * rebuilt by updateToken. The class also holds app-level actions: restarting into a fresh task,
 * logout, switching between Arabic and English, right-to-left detection and the update check with
 * its dialogs.
 */
package co.dalnetro.iptv.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.text.TextUtilsCompat;
import android.view.View;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.api.AppApi;
import co.dalnetro.iptv.app.api.ForexApi;
import co.dalnetro.iptv.app.api.NewsApi;
import co.dalnetro.iptv.app.api.WeatherApi;
import co.dalnetro.iptv.app.update.CheckUpdate;
import co.dalnetro.iptv.ui.activities.SplashActivity;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppManager extends Application {
    /**
     * Set in onCreate, so getInstance() returns null until the Application has been created.
     */
    private static AppManager appManager;
    private AppSettings appSettings;

    private AppApi appApi;
    private WeatherApi weatherApi;
    private NewsApi newsApi;
    private ForexApi forexApi;

    public static AppManager getInstance() {
        return appManager;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public WeatherApi getWeatherApi() {
        return weatherApi;
    }

    public NewsApi getNewsApi() {
        return newsApi;
    }

    public ForexApi getForexApi() {
        return forexApi;
    }

    public AppApi getAppApi() {
        return appApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appManager = this;
        // Settings must exist before updateToken, which writes the token back and reads it in its
        // interceptor.
        appSettings = new AppSettings(getApplicationContext());
        updateToken(appSettings.getToken());
        initForexApi();
        initWeatherApi();
        initNewsApi();
    }

    private void initForexApi() {
        // The Gson converter maps only fields marked with @Expose, and connect, read and write
        // each time out after one minute. The news and weather clients below use the same setup.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ForexApi.SERVER_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .build()
                )
                .build();
        forexApi = retrofit.create(ForexApi.class);
    }

    private void initNewsApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NewsApi.SERVER_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .build()
                )
                .build();
        newsApi = retrofit.create(NewsApi.class);
    }

    private void initWeatherApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WeatherApi.SERVER_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .build()
                )
                .build();
        weatherApi = retrofit.create(WeatherApi.class);
    }

    /**
     * Stores the token first, then rebuilds appApi. Code holding an earlier AppApi keeps the old
     * client, whose interceptor still reads the token from settings on each request.
     */
    public void updateToken(String token) {
        appSettings.setToken(token);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApi.SERVER_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read at request time rather than captured, so a later
                        // setToken changes the header. With no stored token, the header becomes
                        // "Bearer null".
                        Request request = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + appSettings.getToken())
                                .build();
                        return chain.proceed(request);
                    }
                })
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .build()
                )
                .build();
        appApi = retrofit.create(AppApi.class);
    }

    public void restartApp(Intent i) {
        // NEW_TASK is needed because this starts from the Application context. CLEAR_TASK with it
        // drops the existing back stack, so the started activity is the only one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    public void logout(Activity activity) {
        // clearAll keeps the language and saved credentials, so only session data is removed.
        getAppSettings().clearAll();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }


    public void changeLanguage(Activity activity) {
        // Toggles between "ar" and "en"; any other stored value, e.g. "fr", becomes "ar". The same
        // activity class is then relaunched in a new task so its onCreate applies the new
        // language.
        if (getAppSettings().getAppLanguage().equals("ar")) {
            getAppSettings().setAppLanguage("en");
        } else {
            getAppSettings().setAppLanguage("ar");
        }
        restartApp(new Intent(activity, activity.getClass()));
        activity.finish();
    }

    public boolean isRtl() {
        // Builds a Locale from the stored language code: "ar" gives RTL and "en" gives LTR.
        return TextUtilsCompat.getLayoutDirectionFromLocale(new Locale(AppManager.getInstance().getAppSettings().getAppLanguage())) == View.LAYOUT_DIRECTION_RTL;
    }

    public void checkUpdate(final Activity activity) {
        // Reads the update manifest under AppApi.BASE_ADDRESS. The setOnVersionNotAllowed callback
        // shows a non-cancelable dialog whose two buttons both finish the activity. The
        // setOnNewVersionAvailable callback offers an install that can be put off. Dialogs use the
        // activity, but startActivity runs on the Application context, hence NEW_TASK on each
        // intent.
        CheckUpdate.with(activity).setUrl(AppApi.BASE_ADDRESS + "update/inet.json").setOnVersionNotAllowed((latestVersion, latestVersionUrl) -> {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AlertDialogThemeLight);
            builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.alert)).setMessage(getString(R.string.alert_message))
                    .setPositiveButton(getString(R.string.update), (dialog1, which) -> {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setData(Uri.parse(latestVersionUrl));
                            startActivity(i);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        activity.finish();
                        dialog1.dismiss();
                    }).setNegativeButton(getString(R.string.exit), (dialog1, which) -> {
                activity.finish();
                dialog1.dismiss();
            });
            builder.setCancelable(false);
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }).setOnNewVersionAvailable((latestVersion, latestVersionApkUri) -> {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AlertDialogThemeLight);
            builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.update)).setMessage(getString(R.string.update_message))
                    .setPositiveButton(getString(R.string.update), (dialog1, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The read grant lets the receiving installer open the APK content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(latestVersionApkUri, "application/vnd.android.package-archive");
                        startActivity(intent);
                        dialog1.dismiss();
                    }).setNegativeButton(getString(R.string.later), (dialog1, which) -> dialog1.dismiss());
            builder.setCancelable(false);
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }).execute();
    }

}

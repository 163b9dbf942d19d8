/*
 * Keeps the account view's balance current. Construction fetches the user from the app API at once
 * and then every ten minutes through a Handler. Each fetch reads the balance from the response and
 * passes it to the view. destroy must be called when the view goes away, or the repeating posts
 * keep calling into it.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.views.MeView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MePresenter {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final static int SCHEDULE_TIME = 10 * 60 * 1000; /* 10 mins in milliseconds */

    private final Handler handler = new Handler();

    private MeView view;

    public MePresenter(MeView view) {
        this.view = view;
        scheduleGetMe();
    }

    /**
     * Fetches first and then posts itself, so the cycle continues until destroy clears the
     * handler.
     */
    private void scheduleGetMe() {
        getMe();
        handler.postDelayed(this::scheduleGetMe, SCHEDULE_TIME);
    }

    /**
     * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getMe() {
        view.showLoading();
        Call<JsonObject> call = AppManager.getInstance().getAppApi().getMe();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject res = response.body();
                // A null body or a non-2xx status both go to the failure path.
                if (res != null && response.isSuccessful()) {

                    // Expects a body shaped like {"user": {"balance": <int>}}. A missing key makes
                    // get return null, and the chained call then throws.
                    int balance = res.get("user").getAsJsonObject().get("balance").getAsInt();

                    view.changeBalance(balance);
                    view.hideLoading();

                } else {

                    // Reuses the failure handler with nulls, so error responses and network errors
                    // end the same way.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
                view.hideLoading();
            }
        });
    }
}

/*
 * Keeps a payments view supplied with the user's payments. Construction fetches them at once and
 * then every ten minutes through a Handler. The response is an object whose "data" array is parsed
 * into Payment records. destroy must be called when the view goes away, or the repeating posts
 * keep calling into it.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Payment;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.PaymentsView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsPresenter {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final static int SCHEDULE_TIME = 10 * 60 * 1000; /* 10 mins in milliseconds */

    private final Handler handler = new Handler();

    private PaymentsView view;

    public PaymentsPresenter(PaymentsView view) {
        this.view = view;
        scheduleGetPayments();
    }

    /**
     * Fetches first and then posts itself, so the cycle continues until destroy clears the
     * handler.
     */
    private void scheduleGetPayments() {
        getPayments();
        handler.postDelayed(this::scheduleGetPayments, SCHEDULE_TIME);
    }

    /**
     * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getPayments() {
        view.showLoading();
        Call<JsonObject> call = AppManager.getInstance().getAppApi().getPayments();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject res = response.body();
                // A null body or a non-2xx status both go to the failure path.
                if (res != null && response.isSuccessful()) {

                    // Starts as an empty list, so a successful response without "data" still sends
                    // the view an empty list rather than null.
                    List<Payment> payments = new ArrayList<>();

                    if (res.get("data") != null) {
                        // Turns the "data" array back into a JSON string, so it can be parsed with
                        // the list type below.
                        String json = res.get("data").getAsJsonArray().toString();
                        // The anonymous TypeToken subclass captures the full generic type
                        // List<Payment>, which erasure would otherwise lose at runtime.
                        Type listType = new TypeToken<List<Payment>>() {
                        }.getType();
                        payments = Helpers.GsonFromJson(json, listType);
                    }

                    view.changePayments(payments);
                    view.hideLoading();

                } else {

                    // Reuses the failure handler with nulls. The view is then given no list at
                    // all, not even an empty one.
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

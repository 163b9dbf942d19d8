/*
 * Keeps a forex view supplied with exchange quotes. Construction fetches them from the forex API
 * at once and then every ten minutes through a Handler. Each fetch shows loading, then either
 * passes the quotes to the view or just hides loading on failure. destroy must be called when the
 * view goes away, or the repeating posts keep calling into it.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Forex;
import co.dalnetro.iptv.views.ForexView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForexPresenter {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final static int SCHEDULE_TIME = 10 * 60 * 1000; /* 10 mins in milliseconds */

    private final Handler handler = new Handler();

    private ForexView view;

    public ForexPresenter(ForexView view) {
        this.view = view;
        scheduleGetForex();

    }

    /**
     * Fetches first and then posts itself, so the cycle continues until destroy clears the
     * handler.
     */
    private void scheduleGetForex() {
        getForex();
        handler.postDelayed(this::scheduleGetForex, SCHEDULE_TIME);
    }

    /**
     * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getForex() {
        view.showLoading();
        // Uses the forex API rather than the app API that the other list presenters call.
        Call<List<Forex>> call = AppManager.getInstance().getForexApi().getForex();
        call.enqueue(new Callback<List<Forex>>() {
            @Override
            public void onResponse(@NonNull Call<List<Forex>> call, @NonNull Response<List<Forex>> response) {
                List<Forex> res = response.body();
                // A null body or a non-2xx status both go to the failure path.
                if (res != null && response.isSuccessful()) {

                    view.changeForex(res);
                    view.hideLoading();

                } else {

                    // Reuses the failure handler with nulls, so error responses and network errors
                    // end the same way.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Call<List<Forex>> call, @Nullable Throwable t) {
                view.hideLoading();
            }
        });
    }
}

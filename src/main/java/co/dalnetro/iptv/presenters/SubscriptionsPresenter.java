/*
 * Keeps a subscriptions view supplied with the user's subscriptions. Construction fetches them
 * from the app API at once and then every ten minutes through a Handler. Each fetch shows loading,
 * then either passes the list to the view or just hides loading on failure. destroy must be called
 * when the view goes away, or the repeating posts keep calling into it.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Subscription;
import co.dalnetro.iptv.views.SubscriptionsView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionsPresenter {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final static int SCHEDULE_TIME = 10 * 60 * 1000; /* 10 mins in milliseconds */

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the presenter, and every scheduled fetch runs on that thread.
     */
    private final Handler handler = new Handler();

    private SubscriptionsView view;

    public SubscriptionsPresenter(SubscriptionsView view) {
        this.view = view;
        scheduleGetSubscriptions();
    }

    /**
     * Fetches first and then posts itself, so the cycle continues until destroy clears the
     * handler.
     */
    private void scheduleGetSubscriptions() {
        getSubscriptions();
        handler.postDelayed(this::scheduleGetSubscriptions, SCHEDULE_TIME);
    }

    /**
     * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getSubscriptions() {
        view.showLoading();
        Call<List<Subscription>> call = AppManager.getInstance().getAppApi().getSubscriptions();
        call.enqueue(new Callback<List<Subscription>>() {
            @Override
            public void onResponse(@NonNull Call<List<Subscription>> call,
                                   @NonNull Response<List<Subscription>> response) {
                List<Subscription> res = response.body();
                // A null body or a non-2xx status both go to the failure path.
                if (res != null && response.isSuccessful()) {

                    view.changeSubscriptions(res);
                    view.hideLoading();

                } else {

                    // Reuses the failure handler with nulls, so error responses and network errors
                    // end the same way.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Call<List<Subscription>> call, @Nullable Throwable t) {
                // Only hides loading, so the view keeps whatever list it showed before.
                view.hideLoading();
            }
        });
    }
}

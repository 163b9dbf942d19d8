/*
 * Keeps a news view supplied with items. Construction fetches them from the news API at once and
 * then every ten minutes through a Handler. Each fetch shows loading, then either passes the list
 * to the view or just hides loading on failure. destroy must be called when the view goes away, or
 * the repeating posts keep calling into it.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.News;
import co.dalnetro.iptv.views.NewsView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsPresenter {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final static int SCHEDULE_TIME = 10 * 60 * 1000; /* 10 mins in milliseconds */

    private final Handler handler = new Handler();

    private NewsView view;

    public NewsPresenter(NewsView view) {
        this.view = view;
        scheduleGetNews();
    }

    /**
     * Fetches first and then posts itself, so the cycle continues until destroy clears the
     * handler.
     */
    private void scheduleGetNews() {
        getNews();
        handler.postDelayed(this::scheduleGetNews, SCHEDULE_TIME);
    }

    /**
     * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getNews() {
        view.showLoading();
        Call<List<News>> call = AppManager.getInstance().getNewsApi().getNews();
        call.enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(@NonNull Call<List<News>> call, @NonNull Response<List<News>> response) {
                List<News> res = response.body();
                // A null body or a non-2xx status both go to the failure path.
                if (res != null && response.isSuccessful()) {

                    view.changeNews(res);
                    view.hideLoading();

                } else {

                    // Reuses the failure handler with nulls, so error responses and network errors
                    // end the same way.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Call<List<News>> call, @Nullable Throwable t) {
                view.hideLoading();
            }
        });
    }
}

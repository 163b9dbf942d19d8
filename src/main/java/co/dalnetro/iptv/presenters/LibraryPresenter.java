/*
 * Keeps a library view supplied with the list of videos. Construction fetches the list from the
 * app API at once and then every ten minutes through a Handler. Each fetch shows loading, then
 * either passes the videos to the view or just hides loading on failure. destroy must be called
 * when the view goes away, or the repeating posts keep calling into it.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.views.LibraryView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryPresenter {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final static int SCHEDULE_TIME = 10 * 60 * 1000; /* 10 mins in milliseconds */

    private final Handler handler = new Handler();

    private LibraryView view;

    public LibraryPresenter(LibraryView view) {
        this.view = view;
        scheduleGetLibrary();
    }

    /**
     * Fetches first and then posts itself, so the cycle continues until destroy clears the
     * handler.
     */
    private void scheduleGetLibrary() {
        getLibrary();
        handler.postDelayed(this::scheduleGetLibrary, SCHEDULE_TIME);
    }

    /**
     * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getLibrary() {
        view.showLoading();
        Call<List<Video>> call = AppManager.getInstance().getAppApi().getLibrary();
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(@NonNull Call<List<Video>> call, @NonNull Response<List<Video>> response) {
                List<Video> res = response.body();
                // A null body or a non-2xx status both go to the failure path.
                if (res != null && response.isSuccessful()) {

                    view.changeVideos(res);
                    view.hideLoading();

                } else {

                    // Reuses the failure handler with nulls, so error responses and network errors
                    // end the same way.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Call<List<Video>> call, @Nullable Throwable t) {
                // Only hides loading, so the view keeps whatever it showed before.
                view.hideLoading();
            }
        });
    }
}

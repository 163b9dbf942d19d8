/*
 * Keeps a channels menu view supplied with channels. Construction fetches the list at once and
 * then again every ten minutes through a Handler. Each fetch shows loading, calls the API
 * asynchronously, and either passes the list to the view or just hides loading on failure. destroy
 * must be called when the view goes away, or the repeating posts keep calling into it.
 */
package co.dalnetro.iptv.presenters;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Channel;
import co.dalnetro.iptv.views.ChannelsMenuView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelsMenuPresenter {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final static int SCHEDULE_TIME = 10 * 60 * 1000; /* 10 mins in milliseconds */

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the presenter, and every scheduled fetch runs on that thread.
     */
    private final Handler handler = new Handler();

    private ChannelsMenuView view;

    public ChannelsMenuPresenter(ChannelsMenuView view) {
        this.view = view;
        scheduleGetChannels();
    }

    /**
     * Fetches first and then posts itself, so each run schedules the next. The ten minutes count
     * from when the request is sent, not from when it answers.
     */
    private void scheduleGetChannels() {
        getChannels();
        handler.postDelayed(this::scheduleGetChannels, SCHEDULE_TIME);
    }

    /**
     * Stops the repeating fetch when the screen is destroyed, so it no longer holds the view.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getChannels() {
        view.showLoading();
        Call<List<Channel>> call = AppManager.getInstance().getAppApi().getChannels();
        call.enqueue(new Callback<List<Channel>>() {
            @Override
            public void onResponse(@NonNull Call<List<Channel>> call, @NonNull Response<List<Channel>> response) {
                List<Channel> res = response.body();
                // A null body or a non-2xx status both go to the failure path.
                if (res != null && response.isSuccessful()) {

                    view.changeChannels(res);
                    view.hideLoading();

                } else {

                    // Reuses the failure handler, whose parameters are nullable, so error
                    // responses and network errors are handled the same way.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Call<List<Channel>> call, @Nullable Throwable t) {
                // Only hides loading. The view is given no new list, and the next attempt waits
                // for the schedule.
                view.hideLoading();
            }
        });
    }
}

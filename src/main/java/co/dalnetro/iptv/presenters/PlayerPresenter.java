/*
 * Reports player activity to the server, such as a media item being opened or closed, as a
 * fire-and-forget request. There is no view, and the result never reaches the caller.
 */
package co.dalnetro.iptv.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerPresenter {

    /**
     * Each constant carries the exact string sent to the API, so the wire value does not depend on
     * the Java names.
     */
    public enum ActivityType {

        MEDIA_OPEN("media_open"),
        MEDIA_CLOSE("media_close");

        private String value;

        public String getValue() {
            return value;
        }

        ActivityType(String value) {
            this.value = value;
        }
    }

    public PlayerPresenter() {
    }

    /**
     * Sends the activity's wire string and the media id asynchronously and returns at once.
     */
    public void sendActivity(ActivityType activityType, int id) {
        Call<JsonObject> call = AppManager.getInstance().getAppApi().sendActivity(activityType.getValue(), id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject res = response.body();
                // A null body or a non-2xx status goes to onFailure, which does nothing, so failed
                // reports are dropped silently.
                if (res == null || !response.isSuccessful()) {

                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
            }
        });
    }
}

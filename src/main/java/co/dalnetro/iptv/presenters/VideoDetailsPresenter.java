/*
 * Drives the video details screen: on construction it asks the app API for the user's library and
 * hands the list to the view, and purchaseVideo sends a purchase request for one video and reports
 * the outcome back. Both requests run asynchronously through Retrofit's enqueue, and each is
 * wrapped in showLoading and hideLoading on the same view.
 */
package co.dalnetro.iptv.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.views.VideoDetailsView;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsPresenter {
	private VideoDetailsView view;
	
	public VideoDetailsPresenter(VideoDetailsView view) {
		this.view = view;
		// The library request starts at once, so the view must already be able to show loading
		// when the presenter is built.
		getLibrary();
	}

	private void getLibrary() {
		view.showLoading();
		Call<List<Video>> call = AppManager.getInstance().getAppApi().getLibrary();
		call.enqueue(new Callback<List<Video>>() {
		    @Override
		    public void onResponse(@NonNull Call<List<Video>> call, @NonNull Response<List<Video>> response) {
		        List<Video> res = response.body();
		        // A null body or a non-success status goes to onFailure with null arguments, so
		        // the failure handlers must never read call or t.
		        if (res != null && response.isSuccessful()) {
		            view.changeVideos(res);
		            view.hideLoading();
		        } else {
		        	onFailure(null, null);
		        }
		    }

		    // A library failure hides loading, leaving neither Play nor Buy shown.
		    @Override
		    public void onFailure(@Nullable Call<List<Video>> call, @Nullable Throwable t) {
		    	view.hideLoading();
		    }
		});
	}

	public void purchaseVideo(Video video) {
		view.showLoading();
		Call<JsonObject> call = AppManager.getInstance().getAppApi().purchaseVideo(video.id);
		call.enqueue(new Callback<JsonObject>() {
		    @Override
		    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
		    	JsonObject res = response.body();
		        if (res != null && response.isSuccessful()) {
		            view.purchaseSuccess();
		            view.hideLoading();
		        } else {
		        	onFailure(null, null);
		        }
		    }

		    @Override
		    public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
		    	view.purchaseFailed();
		    	view.hideLoading();
		    }
		});
	}
}

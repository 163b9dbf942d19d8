/*
 * Fetches the videos under a directory path from the app API and pushes them to the view, showing
 * the loading state while the asynchronous Retrofit call runs.
 */
package co.dalnetro.iptv.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.views.VideosMenuView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosMenuPresenter {
	private VideosMenuView view;
	
	public VideosMenuPresenter(VideosMenuView view) {
		this.view = view;
	}

	public void getVideos(String search_dir) {
		view.showLoading();
		Call<List<Video>> call = AppManager.getInstance().getAppApi().getVideos(search_dir);
		call.enqueue(new Callback<List<Video>>() {
		    @Override
		    public void onResponse(@NonNull Call<List<Video>> call, @NonNull Response<List<Video>> response) {
		        List<Video> res = response.body();
		        // A null body or non-success status falls through to onFailure, which only hides
		        // loading, so the view keeps the list it had.
		        if (res != null && response.isSuccessful()) {
		            view.changeVideos(res);
		            view.hideLoading();
		        } else {
		        	onFailure(null, null);
		        }
		    }

		    @Override
		    public void onFailure(@Nullable Call<List<Video>> call, @Nullable Throwable t) {
		    	view.hideLoading();
		    }
		});
	}
}

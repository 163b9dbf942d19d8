/*
 * Loads video groups for a directory path and walks back up that path when Back is pressed. getVod
 * records the requested directory in last_search_dir before the asynchronous fetch, and
 * onBackPressed uses that record to choose between closing the screen and requesting the parent
 * directory.
 */
package co.dalnetro.iptv.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.VideoGroup;
import co.dalnetro.iptv.views.VideoGroupsView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoGroupsPresenter {
	private VideoGroupsView view;
	private String last_search_dir = "";
	
	public VideoGroupsPresenter(VideoGroupsView view) {
		this.view = view;
	}

	public void getVod(String search_dir) {
		last_search_dir = search_dir;
		view.showLoading();
		Call<List<VideoGroup>> call = AppManager.getInstance().getAppApi().getVod(search_dir);
		call.enqueue(new Callback<List<VideoGroup>>() {
		    @Override
		    public void onResponse(@NonNull Call<List<VideoGroup>> call, @NonNull Response<List<VideoGroup>> response) {
		        List<VideoGroup> res = response.body();
		        if (res != null && response.isSuccessful()) {
		            view.changeGroups(res);
		            view.hideLoading();
		        } else {
		        	onFailure(null, null);
		        }
		    }

		    @Override
		    public void onFailure(@Nullable Call<List<VideoGroup>> call, @Nullable Throwable t) {
		    	view.hideLoading();
		    }
		});
	}

	public boolean onBackPressed() {
		boolean canCloseVideosActivity = false;
		// An empty path means the top level, and only then does Back return true so the screen may
		// close.
		if (last_search_dir.isEmpty()) {
			canCloseVideosActivity = true;
		} else {
			last_search_dir = last_search_dir.replace("\\", "/");
			// Backslashes become slashes, then everything from the last slash on is dropped:
			// "movies\action" becomes "movies/action" and then "movies", which getVod stores as
			// the new path.
			String search_dir = last_search_dir.substring(0, last_search_dir.lastIndexOf("/"));
			getVod(search_dir);
		}
		return canCloseVideosActivity;
	}
}

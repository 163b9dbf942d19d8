/*
 * Shows the videos of one video group in a searchable grid. The group comes from the hosting
 * activity's intent as the video_group extra, which VideoGroupsFragment sets for leaf groups, and
 * its dir is passed to VideosMenuPresenter.getVideos. Results come back through changeVideos; they
 * are kept whole and filtered by display name into the adapter. A tap opens VideoDetailsActivity
 * with the chosen video as the video extra.
 */
package co.dalnetro.iptv.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.adapters.MediaAdapter;
import co.dalnetro.iptv.models.Media;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.models.VideoGroup;
import co.dalnetro.iptv.presenters.VideosMenuPresenter;
import co.dalnetro.iptv.ui.activities.VideoDetailsActivity;
import co.dalnetro.iptv.views.VideosMenuView;

import java.util.ArrayList;
import java.util.List;

public class VideosMenuFragment extends Fragment implements VideosMenuView {

    @BindView(R.id.videos_grid)
    GridView videos_grid;
    @BindView(R.id.loading)
    ViewGroup loading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.input_search)
    EditText input_search;

    VideosMenuPresenter presenter;
    MediaAdapter adapter;
    /**
     * Unfiltered result of the last load, null until changeVideos first runs.
     */
    List<Video> videos;
    private String search_query;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_menu, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        search_query = "";
        adapter = new MediaAdapter(getActivity(), new ArrayList<>(), videos_grid);
        videos_grid.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
            // The cast holds because filterVideos only puts Video objects into the adapter.
            intent.putExtra("video", (Video) adapter.getItem(position));
            startActivity(intent);
        });
        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search_query = s.toString();
                filterVideos();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Intent intent = getActivity().getIntent();
        // The activity must be started with this extra, because both the title and the request
        // read from it.
        VideoGroup video_group = (VideoGroup) intent.getSerializableExtra("video_group");
        title.setText(video_group.name);
        presenter = new VideosMenuPresenter(this);
        presenter.getVideos(video_group.dir);
    }

    @Override
    public void showLoading() {
        videos_grid.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        videos_grid.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeVideos(List<Video> videos) {
        this.videos = videos;
        filterVideos();
    }

    private void filterVideos() {
        if (videos != null) {
            // Typed as Media because the adapter takes Media; every element added is a Video.
            List<Media> filtered_videos = new ArrayList<>();
            for (Video video : videos) {
                // Matches on the display name, ignoring case: "star" keeps videos shown as "Star
                // Wars" or "Lone Star".
                if (video.getDisplayName().toLowerCase().contains(search_query.toLowerCase())) {
                    filtered_videos.add(video);
                }
            }
            adapter.changeList(filtered_videos);
        }
    }

}

/*
 * Shows the videos that LibraryPresenter delivers in a grid through MediaAdapter. Tapping a cell
 * opens a details screen with that Video as an extra. The adapter is built before the presenter,
 * so any delivery can be written straight into it. The presenter is released when the view is torn
 * down. Loading swaps the grid for a spinner and back.
 */
package co.dalnetro.iptv.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.adapters.MediaAdapter;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.presenters.LibraryPresenter;
import co.dalnetro.iptv.ui.activities.VideoDetailsActivity;
import co.dalnetro.iptv.views.LibraryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the videos the user holds, from LibraryPresenter. A click opens VideoDetailsActivity.
 */
public class LibraryFragment extends Fragment implements LibraryView {

    @BindView(R.id.videos_grid)
    GridView videos_grid;
    @BindView(R.id.loading)
    ViewGroup loading;

    LibraryPresenter presenter;
    MediaAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built before the presenter below, because changeVideos writes into this adapter.
        adapter = new MediaAdapter(getActivity(), new ArrayList<>(), videos_grid);
        // position is the grid cell tapped; the adapter's item at that position is the video
        // handed on.
        videos_grid.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
            // The cast picks the extra overload for the model type; the details screen reads it
            // back under the same VIDEO key.
            intent.putExtra(VideoDetailsActivity.VIDEO, (Video) adapter.getItem(position));
            startActivity(intent);
        });
        // Created last, once the grid and adapter are ready for its callbacks.
        presenter = new LibraryPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, since its callbacks touch views bound to it.
        presenter.destroy();
    }

    @Override
    public void showLoading() {
        // The grid is hidden while loading, unlike the list fragments that leave rows visible
        // under the progress bar.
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
        // The adapter receives a copy, so it never shares the presenter's list object.
        adapter.changeList(new ArrayList<>(videos));
    }

}

/*
 * Lets the user browse a tree of video groups in a grid and search it by name.
 * VideoGroupsPresenter loads a level through getVod and hands it back through changeGroups, which
 * keeps the full list and shows only the names that match the search text. Tapping a node loads
 * its dir in place; tapping a leaf opens VideosMenuActivity with the group as the video_group
 * extra. A back-key event on the EventBus, received only between onStart and onStop, asks the
 * presenter whether to finish the activity.
 */
package co.dalnetro.iptv.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import co.dalnetro.iptv.adapters.VideoGroupsAdapter;
import co.dalnetro.iptv.models.MessageEvent;
import co.dalnetro.iptv.models.VideoGroup;
import co.dalnetro.iptv.presenters.VideoGroupsPresenter;
import co.dalnetro.iptv.ui.activities.VideosMenuActivity;
import co.dalnetro.iptv.views.VideoGroupsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoGroupsFragment extends Fragment implements VideoGroupsView {

    @BindView(R.id.group_grid)
    GridView group_grid;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.input_search)
    EditText input_search;

    VideoGroupsPresenter presenter;
    /**
     * Full list for the current level from the presenter, null until the first changeGroups; the
     * grid shows a filtered copy.
     */
    List<VideoGroup> groups;

    VideoGroupsAdapter adapter;
    private String search_query;
    private String current_group_name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_groups, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        search_query = "";
        // Title text for the top level; the title view reads it once, later in this method.
        current_group_name = getString(R.string.vods);

        adapter = new VideoGroupsAdapter(getActivity(), new ArrayList<>(), group_grid);
        group_grid.setOnItemClickListener((parent, view1, position, id) -> {
            VideoGroup videoGroup = (VideoGroup) adapter.getItem(position);
            // Types other than leaf and node do nothing when tapped.
            if (videoGroup.type.equals("leaf")) {
                Intent intent = new Intent(getActivity(), VideosMenuActivity.class);
                intent.putExtra("video_group", videoGroup);
                startActivity(intent);
            } else if (videoGroup.type.equals("node")) {
                current_group_name = videoGroup.name;
                // Loads the node's children into the same grid instead of opening a new screen.
                presenter.getVod(videoGroup.dir);
            }
        });
        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit refilters from the full list, so deleting characters brings hidden
                // groups back.
                search_query = s.toString();
                filterGroups();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        title.setText(current_group_name);
        presenter = new VideoGroupsPresenter(this);
        // The first request passes an empty dir; its result arrives through changeGroups.
        presenter.getVod("");
    }

    @Override
    public void showLoading() {
        group_grid.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        group_grid.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeGroups(List<VideoGroup> groups) {
        this.groups = groups;
        // The current search text is applied to each new level, so text typed earlier keeps
        // filtering.
        filterGroups();
    }

    private void filterGroups() {
        // Before the first result there is nothing to filter, and the adapter is left as is.
        if (groups != null) {
            List<VideoGroup> filtered_groups = new ArrayList<>();
            for (VideoGroup group : groups) {
                // Case-insensitive substring match: the query "sp" keeps "Sports" and "ESPN" and
                // drops "News".
                if (group.name.toLowerCase().contains(search_query.toLowerCase())) {
                    filtered_groups.add(group);
                }
            }
            adapter.changeList(filtered_groups);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleEventBus(MessageEvent event) {
        switch (event) {
            case VIDEO_GROUPS_FRAGMENT_BACK_KEY_PRESSED:
                // When the presenter returns true the hosting activity finishes; otherwise the
                // event ends here.
                if (presenter.onBackPressed()) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

}

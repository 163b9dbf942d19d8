/*
 * Shows the channels that ChannelsMenuPresenter delivers in a grid, and turns a tap into a posted
 * Channel that also becomes the current one. The fragment listens on EventBus only between onStart
 * and onStop. While listening, MessageEvent values show or hide its root view or step through the
 * list kept in channels. Stepping finds the current channel by id in that list, so the list and
 * current_channel must come from the same delivery.
 */
package co.dalnetro.iptv.ui.fragments;

import android.app.Fragment;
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
import co.dalnetro.iptv.models.Channel;
import co.dalnetro.iptv.models.MessageEvent;
import co.dalnetro.iptv.presenters.ChannelsMenuPresenter;
import co.dalnetro.iptv.views.ChannelsMenuView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The channels of the user's packages, from ChannelsMenuPresenter. A chosen channel is posted to
 * EventBus for PlayerFragment; the menu shows and hides, and moves to the next or previous channel,
 * on PlayerFragment's events.
 */
public class ChannelsMenuFragment extends Fragment implements ChannelsMenuView {

    @BindView(R.id.channels_grid)
    GridView channels_grid;
    @BindView(R.id.loading)
    ViewGroup loading;

    ChannelsMenuPresenter presenter;
    MediaAdapter adapter;
    /**
     * Starts empty, so a next or previous event before the first delivery plays nothing;
     * changeChannels replaces it whole.
     */
    List<Channel> channels = new ArrayList<>();
    /**
     * Null until the first play, which also keeps playNext from stepping before a channel has been
     * chosen.
     */
    Channel current_channel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_menu, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the presenter is created below, because changeChannels
        // writes straight into it.
        adapter = new MediaAdapter(getActivity(), new ArrayList<>(), channels_grid);
        channels_grid.setOnItemClickListener((parent, view1, position, id) -> play((Channel) adapter.getItem(position)));
        presenter = new ChannelsMenuPresenter(this);
    }

    @Override
    public void showLoading() {
        channels_grid.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        channels_grid.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeChannels(List<Channel> channels) {
        this.channels = channels;
        // The adapter gets its own copy, so later changes to its list leave the channels used for
        // stepping untouched.
        adapter.changeList(new ArrayList<>(channels));
    }

    private void play(Channel channel) {
        current_channel = channel;
        EventBus.getDefault().post(channel);
    }

    /**
     * Plays the channel offset places from the one playing, wrapping round the list.
     */
    private void playNext(int offset) {
        if (current_channel != null && !channels.isEmpty()) {
            int index = 0;
            // Linear search by id, not by object identity, so a channel that is equal by id in a
            // fresh delivery still counts as the one playing.
            while (index < channels.size() && channels.get(index).id != current_channel.id) {
                index++;
            }
            // Adding size keeps the sum non-negative for offset -1 before the modulo. With 3
            // channels: index 2 and offset 1 gives (2+1+3)%3 = 0, the first; index 0 and offset -1
            // gives (0-1+3)%3 = 2, the last.
            play(channels.get((index + offset + channels.size()) % channels.size()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means menu and stepping events are handled
        // only while the fragment is started, after its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view, since its callbacks touch the grid and loading
        // views bound to it.
        presenter.destroy();
    }

    @Subscribe
    public void handleEventBus(MessageEvent event) {
        // Any MessageEvent value not listed falls through to default and is ignored here.
        switch (event) {
            case SHOW_CHANNELS_MENU:
                getView().setVisibility(View.VISIBLE);
                // Focus moves to the grid so remote-control keys select channels as soon as the
                // menu appears.
                channels_grid.requestFocus();
                break;
            case HIDE_CHANNELS_MENU:
                getView().setVisibility(View.GONE);
                break;
            case NEXT_CHANNEL:
                playNext(1);
                break;
            case PREVIOUS_CHANNEL:
                playNext(-1);
                break;
            default:
                break;
        }
    }

}

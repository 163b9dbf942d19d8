/*
 * Plays the Media items posted on the EventBus, first with a VideoView and, if that reports an
 * error, with an ExoPlayer on the same screen. handleEventBus reports MEDIA_OPEN and MEDIA_CLOSE
 * through the presenter, switches back to the VideoView and calls initVideoView. The VideoView's
 * error listener then swaps in the PlayerView and calls initExoPlayer. Both paths end in
 * setupControls, which turns D-pad keys and touches into channel events on the bus for udp URLs
 * and shows the player's own controls otherwise. player and current_media are shared state:
 * releasePlayer clears the first, onStop clears both, and events arrive only between onStart and
 * onStop.
 */
package co.dalnetro.iptv.ui.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.player.AppDefaultDataSourceFactory;
import co.dalnetro.iptv.models.Media;
import co.dalnetro.iptv.models.MessageEvent;
import co.dalnetro.iptv.presenters.PlayerPresenter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerFragment extends Fragment {

    @BindView(R.id.loading)
    View loading_layout;
    @BindView(R.id.player_view)
    PlayerView player_view;
    @BindView(R.id.video_view)
    VideoView video_view;

    /**
     * The ExoPlayer in use, or null while the VideoView plays or nothing plays; only initExoPlayer
     * assigns it and only releasePlayer clears it.
     */
    SimpleExoPlayer player;
    PlayerPresenter presenter;
    /**
     * Media last opened and reported with MEDIA_OPEN; its id decides whether a new event restarts
     * playback, and it is null before the first event and after onStop.
     */
    Media current_media;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before onStart registers for events, so handleEventBus and onStop can use
        // it.
        presenter = new PlayerPresenter();
    }

    /**
     * Receives either video_view or player_view as controller, plus the URL being played; the
     * scheme check picks channel-style handling for udp and player controls for anything else.
     */
    private void setupControls(View controller, Uri url) {
        if (!isUDP(url)) {
            if (controller instanceof VideoView) {
                MediaController mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(controller);
                ((VideoView) controller).setMediaController(mediaController);
            }
        } else {
            if (controller instanceof PlayerView) {
                ((PlayerView) controller).hideController();
            }
        }
        // For udp a touch opens the channel menu and a PlayerView shows its controller; a
        // VideoView gets performClick and false is returned so its own touch handling still runs.
        controller.setOnTouchListener((view, event) -> {
            boolean handled;
            if (isUDP(url)) {
                EventBus.getDefault().post(MessageEvent.SHOW_CHANNELS_MENU);
                handled = true;
            } else if (controller instanceof PlayerView) {
                ((PlayerView) controller).showController();
                handled = true;
            } else {
                view.performClick();
                handled = false;
            }
            return handled;
        });
        controller.setOnKeyListener((view, keyCode, event) -> {
            boolean handled = false;
            // Only key-down is acted on, so one press of D-pad up posts NEXT_CHANNEL once instead
            // of again on key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isUDP(url)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            EventBus.getDefault().post(MessageEvent.NEXT_CHANNEL);
                            handled = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            EventBus.getDefault().post(MessageEvent.PREVIOUS_CHANNEL);
                            handled = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            EventBus.getDefault().post(MessageEvent.SHOW_CHANNELS_MENU);
                            handled = true;
                            break;
                        // Other keys on a udp stream return false and are left to the view's
                        // default key handling.
                        default:
                            break;
                    }
                } else if (controller instanceof PlayerView) {
                    ((PlayerView) controller).showController();
                }
            }
            return handled;
        });
    }

    /**
     * The loading overlay stays until the VideoView is prepared, and playback starts only then.
     */
    private void initVideoView(Uri url) {
        video_view.setVideoURI(url);
        video_view.setOnPreparedListener(mp -> {
            loading_layout.setVisibility(View.GONE);
            video_view.start();
        });
        // Fall back to ExoPlayer when the VideoView cannot play the stream
        video_view.setOnErrorListener((mediaPlayer, what, extra) -> {
            video_view.setVisibility(View.GONE);
            player_view.setVisibility(View.VISIBLE);
            // Returning true marks the error as handled, so the VideoView neither shows its own
            // error dialog nor calls a completion listener.
            initExoPlayer(url);
            return true;
        });
        setupControls(video_view, url);
    }

    private void initExoPlayer(Uri url) {
        // Drops any earlier ExoPlayer so only one instance is held when this runs again.
        releasePlayer();

        // Create a BandwidthMeter
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The same bandwidth meter feeds the adaptive track selection and the data source factory
        // below, so speed measured while loading informs track choice.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);

        player_view.setPlayer(player);

        DataSource.Factory dataSourceFactory;
        // udp URLs go through the app's own factory and every other scheme through the library
        // default; both get a user agent built from the name IPTV.
        if (isUDP(url)) {
            dataSourceFactory = new AppDefaultDataSourceFactory(getActivity(),
                    Util.getUserAgent(getActivity(), "IPTV"), bandwidthMeter);
        } else {
            dataSourceFactory = new DefaultDataSourceFactory(getActivity(),
                    Util.getUserAgent(getActivity(), "IPTV"), bandwidthMeter);
        }

        // An extractor source reads the URL as one progressive stream, with no manifest.
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(url);
        // Prepare the player with the source.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        // Only STATE_READY acts, hiding the loading overlay; buffering, ended and idle leave the
        // screen as it is.
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_READY:
                        loading_layout.setVisibility(View.GONE);
                        break;
                    case Player.STATE_ENDED:
                        break;
                    case Player.STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                super.onPlayerError(error);
                // ExoPlayer is the last path: on its error the user gets a short toast and no
                // other player is tried.
                Toast.makeText(getActivity(), R.string.something_wrong_happened, Toast.LENGTH_SHORT).show();
            }
        });

        setupControls(player_view, url);
    }

    private boolean isUDP(Uri url) {
        // A relative URI has no scheme and counts as not udp; the match is case-sensitive, so a
        // URI written with "UDP" in capitals also takes the non-udp path.
        return url.getScheme() != null && url.getScheme().equals("udp");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits Media events to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    /**
     * The EventBus subscription is removed before the player is released, so no Media event can
     * start playback after the stop. MEDIA_CLOSE is reported for whatever was playing, which is then
     * forgotten, so any media posted after a restart plays and is not closed twice.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        releasePlayer();
        if (current_media != null) {
            presenter.sendActivity(PlayerPresenter.ActivityType.MEDIA_CLOSE, current_media.id);
            current_media = null;
        }
    }

    /**
     * Can be called when there is no player; it then only keeps player null, which initExoPlayer
     * and handleEventBus rely on before building or switching.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
    }

    /**
     * Receiving the media that is already playing (same id) only hides the channel menu and does
     * not restart playback. Any other media closes the previous one, reports the open, releases
     * any ExoPlayer and restarts with VideoView.
     */
    @Subscribe
    public void handleEventBus(Media media) {
        // A repeat of the current id, such as choosing the channel already on screen, only posts
        // HIDE_CHANNELS_MENU.
        if (current_media != null && current_media.id == media.id) {
            EventBus.getDefault().post(MessageEvent.HIDE_CHANNELS_MENU);
        } else {
            if (current_media != null) {
                presenter.sendActivity(PlayerPresenter.ActivityType.MEDIA_CLOSE, current_media.id);
            }
            current_media = media;
            presenter.sendActivity(PlayerPresenter.ActivityType.MEDIA_OPEN, current_media.id);
            // The overlay shown here is hidden either by the VideoView's prepared listener or by
            // ExoPlayer reaching READY.
            loading_layout.setVisibility(View.VISIBLE);
            Snackbar.make(loading_layout, current_media.getDisplayName(), Snackbar.LENGTH_LONG).show();
            Uri uri = Uri.parse(media.media_url);
            // An ExoPlayer left from an earlier fallback is released and its view hidden, because
            // each new media starts again on the VideoView.
            releasePlayer();
            player_view.setVisibility(View.GONE);
            video_view.setVisibility(View.VISIBLE);
            initVideoView(uri);
        }
    }

}

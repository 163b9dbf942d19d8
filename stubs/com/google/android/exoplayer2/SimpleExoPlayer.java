// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): on prepare, the player opens the media
// source's DataSource at its URI and reads from it off the main thread, then tells its listeners on the main
// thread STATE_READY, or onPlayerError when opening or reading fails. It renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class SimpleExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private DataSource dataSource;

    public void prepare(MediaSource mediaSource) {
        // Other media sources throw ClassCastException here, unlike ExoPlayer, which prepares any.
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        DataSource opened = source.dataSourceFactory.createDataSource();
        dataSource = opened;
        new Thread(() -> {
            try {
                opened.open(source.uri);
                if (opened.read(new byte[4096], 0, 4096) < 0) {
                    throw new EOFException("No data at " + source.uri);
                }
                report(opened, listener -> listener.onPlayerStateChanged(playWhenReady, Player.STATE_READY));
            } catch (IOException e) {
                report(opened, listener -> listener.onPlayerError(new ExoPlaybackException(e)));
            }
        }, "SimpleExoPlayer").start();
    }

    private void report(DataSource from, Consumer<Player.EventListener> event) {
        handler.post(() -> {
            if (dataSource == from) {
                for (Player.EventListener listener : listeners) {
                    event.accept(listener);
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Closes the source but reports no STATE_IDLE, unlike ExoPlayer.
     */
    public void stop() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException ignored) {
            }
            dataSource = null;
        }
    }

    public void release() {
        stop();
        listeners.clear();
    }
}

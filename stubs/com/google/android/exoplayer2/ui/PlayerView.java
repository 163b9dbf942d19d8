// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): a plain view that a player is set on.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends View {
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
    }

    public void showController() {
    }

    public void hideController() {
    }
}

// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): the error a player reports.
package com.google.android.exoplayer2;

import java.io.IOException;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(IOException cause) {
        super(cause);
    }
}

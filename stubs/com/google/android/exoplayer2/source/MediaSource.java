// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): what a player prepares.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}

// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): track selection types; the stand-in player selects no tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}

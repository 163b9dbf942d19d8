// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): the bandwidth meter type; the stand-in measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}

// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): a source of media bytes.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /** Opens the URI; returns the length in bytes, or -1 when it is not known. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes; returns how many, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}

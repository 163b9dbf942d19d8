// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): makes data sources that read http(s) URIs,
// sending the user agent, and file URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private InputStream in;

            @Override
            public long open(Uri uri) throws IOException {
                if (uri.getScheme() == null || uri.getScheme().equals("file")) {
                    in = new FileInputStream(uri.getPath());
                    // This gives -1 although a file's length is known; the library's file source
                    // returns the bytes left to read.
                    return -1;
                }
                URLConnection connection = new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                in = connection.getInputStream();
                return connection.getContentLengthLong();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return in.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (in != null) {
                    in.close();
                }
            }
        };
    }
}

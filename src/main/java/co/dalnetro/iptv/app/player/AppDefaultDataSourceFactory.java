/*
 * Hands out a fresh UdpDataSource from every createDataSource call, so each stream the player
 * opens through this factory is read as UDP packets.
 */
package co.dalnetro.iptv.app.player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.UdpDataSource;

/**
 * Makes the data sources that read udp:// streams.
 */
public class AppDefaultDataSourceFactory implements DataSource.Factory {

    public AppDefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }

    @Override
    public DataSource createDataSource() {
        return new UdpDataSource();
    }
}

// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here; a renderer is not rebuilt): receives the datagrams sent to a udp://host:port
// URI (joining the group when the host is a multicast address) and reads their payloads in order.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class UdpDataSource implements DataSource {
    private static final int SOCKET_TIMEOUT_MILLIS = 8000;

    private final DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
    private DatagramSocket socket;
    private int remaining;

    @Override
    public long open(Uri uri) throws IOException {
        InetAddress address = InetAddress.getByName(uri.getHost());
        InetSocketAddress socketAddress = new InetSocketAddress(address, uri.getPort());
        if (address.isMulticastAddress()) {
            MulticastSocket multicastSocket = new MulticastSocket(socketAddress);
            multicastSocket.joinGroup(address);
            socket = multicastSocket;
        } else {
            socket = new DatagramSocket(socketAddress);
        }
        socket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining == 0) {
            socket.receive(packet);
            remaining = packet.getLength();
        }
        int count = Math.min(remaining, length);
        System.arraycopy(packet.getData(), packet.getLength() - remaining, buffer, offset, count);
        remaining -= count;
        return count;
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}

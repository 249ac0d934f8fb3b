// Stand-in for the OpenVPN engine's service. There is no tunnel device here: started with a
// profile it reports LEVEL_START, tries each connection of the profile in turn (a TCP connect,
// or for UDP a datagram that must be answered, within the connection's timeout) and reports
// LEVEL_CONNECTED or, when none answers, LEVEL_NOTCONNECTED. While up it sends a small keep-alive
// every second and reports the bytes really sent and received; the connection ends (and
// LEVEL_NOTCONNECTED is reported) when the server closes it or stopVpn is called.
package com.velsavan.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import com.velsavan.openvpn.VpnProfile;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import storage.ProfileManager;

/**
 * Each start replaces the running Session thread, and the new one waits for the one it replaced to
 * end before it reports, so a restart reports the old LEVEL_NOTCONNECTED before the new
 * LEVEL_START; the binder's stopVpn ends the session and gives false when none runs.
 */
public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "com.velsavan.openvpn.START_SERVICE";

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVpn(boolean replaceConnection) {
            return OpenVPNService.this.stopSession();
        }
    };
    private Session session;

    @Override
    public IBinder onBind(Intent intent) {
        // Only the START_SERVICE action gets the in-process binder; any other intent goes to
        // VpnService's own onBind.
        if (intent != null && START_SERVICE.equals(intent.getAction())) return binder;
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(VpnProfile.EXTRA_PROFILEUUID);
        VpnProfile profile = uuid == null ? null : ProfileManager.get(this, uuid);
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "No profile", ConnectionStatus.LEVEL_NOTCONNECTED);
            return START_NOT_STICKY;
        }
        synchronized (this) {
            Session previous = session;
            if (previous != null) previous.finish();
            session = new Session(profile.mConnections, previous);
            session.start();
        }
        return START_NOT_STICKY;
    }

    private synchronized boolean stopSession() {
        if (session == null) return false;
        session.finish();
        session = null;
        return true;
    }

    @Override
    public void onDestroy() {
        stopSession();
        super.onDestroy();
    }

    private static final class Session extends Thread {
        private static final byte[] PING = "ping\n".getBytes(StandardCharsets.US_ASCII);

        private final Connection[] connections;
        private final Thread previous;
        private volatile boolean stopped;
        private volatile Closeable socket;
        private long in;
        private long out;

        Session(Connection[] connections, Thread previous) {
            super("OpenVPNService session");
            this.connections = connections == null ? new Connection[0] : connections;
            this.previous = previous;
        }

        void finish() {
            stopped = true;
            close();
            interrupt();
        }

        @Override
        public void run() {
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException ignored) {
                }
            }
            if (!stopped) {
                VpnStatus.updateStateString("START", "", ConnectionStatus.LEVEL_START);
                for (Connection c : connections) {
                    if (stopped || c == null) continue;
                    String endpoint = c.mServerName + ":" + c.mServerPort + (c.mUseUdp ? " udp" : " tcp");
                    VpnStatus.updateStateString("WAIT", endpoint, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                    if (open(c)) {
                        VpnStatus.updateStateString("CONNECTED", endpoint, ConnectionStatus.LEVEL_CONNECTED);
                        exchange(c.mUseUdp);
                        break;
                    }
                }
            }
            close();
            VpnStatus.updateStateString("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
        }

        private boolean open(Connection c) {
            // A timeout of 0 or less becomes 10 s, so 10000 ms. For UDP it bounds the wait for the
            // first reply; for TCP it bounds the connect.
            int timeout = (c.mConnectTimeout > 0 ? c.mConnectTimeout : 10) * 1000;
            try {
                InetSocketAddress address = new InetSocketAddress(c.mServerName, Integer.parseInt(c.mServerPort.trim()));
                if (c.mUseUdp) {
                    DatagramSocket udp = new DatagramSocket();
                    socket = udp;
                    udp.connect(address);
                    udp.setSoTimeout(timeout);
                    udp.send(new DatagramPacket(PING, PING.length));
                    out += PING.length;
                    DatagramPacket reply = new DatagramPacket(new byte[1500], 1500);
                    udp.receive(reply);
                    in += reply.getLength();
                } else {
                    Socket tcp = new Socket();
                    socket = tcp;
                    tcp.connect(address, timeout);
                }
                return !stopped;
            } catch (IOException | RuntimeException e) {
                close();
                return false;
            }
        }

        /** One keep-alive a second until stopped or the server is gone. */
        private void exchange(boolean udp) {
            byte[] buffer = new byte[1500];
            while (!stopped) {
                long start = System.currentTimeMillis();
                try {
                    if (udp) {
                        DatagramSocket s = (DatagramSocket) socket;
                        s.setSoTimeout(500);
                        s.send(new DatagramPacket(PING, PING.length));
                        out += PING.length;
                        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                        try {
                            s.receive(reply);
                            in += reply.getLength();
                        } catch (SocketTimeoutException ignored) {
                        }
                    } else {
                        Socket s = (Socket) socket;
                        s.setSoTimeout(500);
                        s.getOutputStream().write(PING);
                        out += PING.length;
                        InputStream stream = s.getInputStream();
                        try {
                            int n = stream.read(buffer);
                            if (n < 0) return;
                            in += n;
                        } catch (SocketTimeoutException ignored) {
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    return;
                }
                VpnStatus.updateByteCount(in, out);
                // Each round lasts about one second: a receive that waits its full 500 ms leaves a
                // sleep of about 500 ms, and an interrupt from finish ends the loop.
                long rest = 1000 - (System.currentTimeMillis() - start);
                if (rest > 0) {
                    try {
                        Thread.sleep(rest);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }

        private void close() {
            Closeable s = socket;
            if (s == null) return;
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}

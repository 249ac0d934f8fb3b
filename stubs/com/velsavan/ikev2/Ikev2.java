// Stand-in for the IKEv2 engine (the VPN that VpnHelper picks for IKEv2 modes). There is no
// tunnel device here: connect reports CONNECTING, tries each connection in turn with a UDP
// datagram that must be answered within the connection's timeout, and reports CONNECTED, or
// CONNECT_FAIL when none answers or no IKEv2 credentials are loaded. While up it sends a small
// keep-alive every second and reports the bytes really sent and received; disconnect, or the
// server going away, ends it with NOT_CONNECTED.
package com.velsavan.ikev2;

import com.velsavan.vpncore.VpnStatusService;
import com.velsavan.vpncore.base.VPN;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import connection.ConnectionInfo;
import ikev2.IkeV2Config;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import protocol.VpnType;

public class Ikev2 implements VPN {
    public static final VpnType descriptor = new VpnType("ikev2");

    private volatile VpnStatusService statusService;
    private volatile VPN.VPNState state;
    private List<ConnectionInfo> connections = new ArrayList<>();
    private Session session;

    @Override
    public VpnType getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean isConnected() {
        VPN.VPNState s = state;
        return s != null && s.isConnected();
    }

    @Override
    public Object attach(VpnStatusService vpnStatusService, Continuation<? super Unit> $completion) {
        statusService = vpnStatusService;
        return Unit.INSTANCE;
    }

    @Override
    public Object onDetach(Continuation<? super Unit> $completion) {
        statusService = null;
        return Unit.INSTANCE;
    }

    @Override
    public void setConnections(List<ConnectionInfo> connections) {
        this.connections = new ArrayList<>(connections);
    }

    @Override
    public synchronized Object connect(Continuation<? super Unit> $completion) {
        if (isConnected()) return Unit.INSTANCE;
        if (IkeV2Config.INSTANCE.getUsername() == null) {
            report(VPN.VPNState.CONNECT_FAIL);
            return Unit.INSTANCE;
        }
        report(VPN.VPNState.CONNECTING);
        session = new Session(connections);
        session.start();
        return Unit.INSTANCE;
    }

    @Override
    public synchronized Object disconnect(Continuation<? super Unit> $completion) {
        if (!isConnected()) return Unit.INSTANCE;
        report(VPN.VPNState.DISCONNECTING);
        if (session != null) session.finish();
        session = null;
        return Unit.INSTANCE;
    }

    private void report(VPN.VPNState newState) {
        state = newState;
        VpnStatusService service = statusService;
        if (service != null) service.updateState(newState);
    }

    private final class Session extends Thread {
        private final byte[] ping = "ping\n".getBytes(StandardCharsets.US_ASCII);
        private final List<ConnectionInfo> connections;
        private volatile boolean stopped;
        private volatile DatagramSocket socket;
        private long in;
        private long out;

        Session(List<ConnectionInfo> connections) {
            super("Ikev2 session");
            this.connections = connections;
        }

        void finish() {
            stopped = true;
            DatagramSocket s = socket;
            if (s != null) s.close();
            interrupt();
        }

        @Override
        public void run() {
            boolean connected = false;
            for (ConnectionInfo c : connections) {
                if (stopped) break;
                if (open(c)) {
                    connected = true;
                    report(VPN.VPNState.CONNECTED);
                    exchange();
                    break;
                }
            }
            DatagramSocket s = socket;
            if (s != null) s.close();
            report(connected || stopped ? VPN.VPNState.NOT_CONNECTED : VPN.VPNState.CONNECT_FAIL);
        }

        private boolean open(ConnectionInfo c) {
            int timeout = (c.getConnectTimeout() > 0 ? c.getConnectTimeout() : 10) * 1000;
            try {
                DatagramSocket udp = new DatagramSocket();
                socket = udp;
                udp.connect(new InetSocketAddress(c.getServerName(), Integer.parseInt(c.getServerPort().trim())));
                udp.setSoTimeout(timeout);
                udp.send(new DatagramPacket(ping, ping.length));
                out += ping.length;
                DatagramPacket reply = new DatagramPacket(new byte[1500], 1500);
                udp.receive(reply);
                in += reply.getLength();
                return !stopped;
            } catch (IOException | RuntimeException e) {
                DatagramSocket s = socket;
                if (s != null) s.close();
                return false;
            }
        }

        /** One keep-alive a second until stopped or the server is gone. */
        private void exchange() {
            byte[] buffer = new byte[1500];
            long lastIn = 0;
            long lastOut = 0;
            while (!stopped) {
                long start = System.currentTimeMillis();
                try {
                    socket.setSoTimeout(500);
                    socket.send(new DatagramPacket(ping, ping.length));
                    out += ping.length;
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(reply);
                        in += reply.getLength();
                    } catch (SocketTimeoutException ignored) {
                    }
                } catch (IOException | RuntimeException e) {
                    return;
                }
                VpnStatusService service = statusService;
                if (service != null) service.updateByteCount(in, out, in - lastIn, out - lastOut);
                lastIn = in;
                lastOut = out;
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
    }
}

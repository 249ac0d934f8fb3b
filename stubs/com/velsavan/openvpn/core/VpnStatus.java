// Stand-in for the OpenVPN engine's VpnStatus: hands the service's state and byte counts to the
// registered listeners, on the thread that reports them.
package com.velsavan.openvpn.core;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each LEVEL_START report resets the byte baseline, so the first count after a new start gives its
 * totals as the differences; every state update passes resid 0 and a null Intent.
 */
public class VpnStatus {

    public interface StateListener {
        void onStatusUpdate(String state, String logmessage, int resid, ConnectionStatus level, Intent intent);

        void onProfileRemoved(String uuid);
    }

    public interface ByteCountListener {
        void onByteCountUpdate(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static long lastIn;
    private static long lastOut;

    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener)) byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    static void updateStateString(String state, String message, ConnectionStatus level) {
        if (level == ConnectionStatus.LEVEL_START) {
            lastIn = 0;
            lastOut = 0;
        }
        for (StateListener listener : stateListeners) {
            listener.onStatusUpdate(state, message, 0, level, null);
        }
    }

    /** Totals since the connection came up; the listeners also get the change since the last call. */
    static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.onByteCountUpdate(in, out, diffIn, diffOut);
        }
    }
}

/*
 * Event value that carries the server being disconnected. Two events are equal exactly when their
 * servers are equal, and a null server is allowed.
 */
package app.main.listener;

import com.velsavan.master.net.model.Server;

import kotlin.jvm.internal.Intrinsics;

public final class DisconnectEvent {

    public final Server server;

    public DisconnectEvent(Server server) {
        this.server = server;
    }

    @Override
    public String toString() {
        // The label is spelled "DisConnectEvent", which differs from the class name.
        return new StringBuilder("DisConnectEvent(server=")
                .append(server)
                .append(')')
                .toString();
    }

    @Override
    public int hashCode() {
        Server server = this.server;
        // A null server hashes to 0, which matches equals treating two null servers as equal.
        return server == null ? 0 : server.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DisconnectEvent)) {
            return false;
        }
        DisconnectEvent disconnectEvent = (DisconnectEvent) other;
        // Intrinsics.areEqual compares null-safely, so two events with null servers count as
        // equal.
        if (!Intrinsics.areEqual(server, disconnectEvent.server)) {
            return false;
        }
        return true;
    }

}

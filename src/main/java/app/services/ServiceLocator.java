package app.services;

import state.ScopeHolder;

/**
 * Holds a process-wide shared state instance.
 */
public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Mutable and unsynchronized; it stays null until assigned.
     */
    public static ScopeHolder sharedState;
}

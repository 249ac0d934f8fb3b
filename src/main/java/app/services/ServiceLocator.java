package app.services;

import org.koin.core.Koin;

/**
 * Holds a process-wide shared state instance.
 */
public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Mutable and unsynchronized; it stays null until assigned.
     */
    public static Koin sharedState;
}

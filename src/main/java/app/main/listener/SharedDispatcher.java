package app.main.listener;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Single shared instance; its Koin comes from the interface's default implementation.
 */
public final class SharedDispatcher implements KoinComponent {

    public static final SharedDispatcher instance = new SharedDispatcher();

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

}

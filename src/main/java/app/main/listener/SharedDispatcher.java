package app.main.listener;

import app.component.ScopedComponent;
import app.scope.ScopeHolder;

/**
 * Single shared instance; its scope comes from the interface's default implementation.
 */
public final class SharedDispatcher implements ScopedComponent {

    public static final SharedDispatcher instance = new SharedDispatcher();

    @Override
    public ScopeHolder getScope() {
        return ScopedComponent.DefaultImpls.getScope(this);
    }

}

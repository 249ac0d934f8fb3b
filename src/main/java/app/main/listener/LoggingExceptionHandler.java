/*
 * Coroutine exception handler that passes every uncaught throwable to AppLogger.error and does
 * nothing else.
 */
package app.main.listener;

import logging.AppLogger;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler
        extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {

    /**
     * The key registers this element in a coroutine context in the slot for exception handlers.
     */
    public LoggingExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        AppLogger appLogger = AppLogger.INSTANCE;
        appLogger.error(throwable);
    }

}

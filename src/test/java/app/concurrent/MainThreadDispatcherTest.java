/*
 * Checks that the Handler factory function builds a handler on the given looper. Messages sent
 * through that handler are flagged asynchronous only when its flag is true.
 */
package app.concurrent;

import android.app.Application;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainThreadDispatcherTest {

    /**
     * Reads the flag after sendMessage, because an asynchronous Handler marks each message as it
     * enqueues it, so a freshly obtained message starts unmarked.
     */
    private static boolean sendsAsync(Handler handler) {
        Message message = Message.obtain(handler);
        handler.sendMessage(message);
        return message.isAsynchronous();
    }

    @Test
    public void handlerIsAsyncOnlyWhenAsked() {
        Handler async = MainThreadDispatcherKt.Handler(Looper.getMainLooper(), true);
        Handler plain = MainThreadDispatcherKt.Handler(Looper.getMainLooper(), false);
        assertSame(Looper.getMainLooper(), async.getLooper());
        assertTrue(sendsAsync(async));
        assertFalse(sendsAsync(plain));
    }
}

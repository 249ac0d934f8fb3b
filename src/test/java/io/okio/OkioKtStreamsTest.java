/*
 * Exercises OkioKt's stream adapters end to end: appending and overwriting file sinks, a socket
 * sink and source over loopback, and an InputStream source, each wrapped by buffer or bufferSource
 * before use. It also checks isGetsocknameError, which decides whether an AssertionError is a
 * getsockname failure.
 */
package io.okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okio.BufferedSink;
import okio.BufferedSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OkioKtStreamsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Closing the buffered sink flushes it; without the close the text could stay buffered and the
     * file or peer would see nothing.
     */
    private static void write(BufferedSink sink, String text) throws Exception {
        sink.writeUtf8(text);
        sink.close();
    }

    @Test
    public void fileSinksAppendOrOverwrite() throws Exception {
        File file = folder.newFile();
        // Both writes append to the same file, so "one" then "two" give "onetwo".
        write(OkioKt.buffer(OkioKt.appendingSink(file)), "one");
        write(OkioKt.buffer(OkioKt.appendingSink(file)), "two");
        assertEquals("onetwo", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The overwriting sink truncates first, so the six earlier bytes are gone.
        write(OkioKt.buffer(OkioKt.overwriteSink(file)), "three");
        assertEquals("three", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void socketSinkReachesSocketSource() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 suffices for the single client,
        // and accept returns once it has connected.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket accepted = server.accept()) {
            write(OkioKt.buffer(OkioKt.socketSink(client)), "ping\n");
            BufferedSource source = OkioKt.bufferSource(OkioKt.socketSource(accepted));
            // readUtf8LineStrict needs the trailing newline that was written, and fails if the
            // stream ends before one.
            assertEquals("ping", source.readUtf8LineStrict());
        }
    }

    @Test
    public void inputStreamSourceReadsTheStream() throws Exception {
        BufferedSource source = OkioKt.bufferSource(OkioKt.inputStreamSource(
                new ByteArrayInputStream("bytes".getBytes(StandardCharsets.UTF_8))));
        assertEquals("bytes", source.readUtf8());
    }

    @Test
    public void getsocknameErrorNeedsCauseAndMessage() {
        Throwable cause = new RuntimeException();
        // A match needs both a cause and the getsockname message; the next lines drop the cause,
        // change the message, or make it null.
        assertTrue(OkioKt.isGetsocknameError(new AssertionError("libcore: getsockname failed", cause)));
        assertFalse(OkioKt.isGetsocknameError(new AssertionError("getsockname failed")));
        assertFalse(OkioKt.isGetsocknameError(new AssertionError("other", cause)));
        assertFalse(OkioKt.isGetsocknameError(new AssertionError(null, cause)));
    }
}

package com.velsavan.master;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The app under Robolectric with the stand-in API server: App starts Koin anew for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0, ApiServer.findDataDir(), Files.createTempFile("reports", ".jsonl"));
        server.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @After
    public void stopKoin() {
        // Posts still queued would be dropped by the looper's reset, and a LiveData whose post is
        // dropped ignores all later ones.
        shadowOf(Looper.getMainLooper()).idle();
        GlobalContext.INSTANCE.stopKoin();
    }
}

package com.velsavan.master;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velsavan.master.launcher.PrivacyActivity;
import com.velsavan.master.main.MainActivity;

import host.AppHost;

import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static ApiServer server;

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
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void launcherReachesTheMainScreen() throws Exception {
        Activity shown = AppHost.launch(60_000, MainActivity.class, PrivacyActivity.class);
        assertTrue(shown instanceof PrivacyActivity);
        shown.findViewById(R.id.accept_button).performClick();
        assertTrue(AppHost.follow(shown, 60_000, MainActivity.class) instanceof MainActivity);
    }
}

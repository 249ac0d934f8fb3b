package com.velsavan.master;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velsavan.master.launcher.PrivacyActivity;
import com.velsavan.master.main.MainActivity;

import host.AppHost;

import org.junit.Test;

public class AppStartTest extends AppTest {

    @Test
    public void launcherReachesTheMainScreen() throws Exception {
        Activity shown = AppHost.launch(60_000, MainActivity.class, PrivacyActivity.class);
        assertTrue(shown instanceof PrivacyActivity);
        shown.findViewById(R.id.accept_button).performClick();
        assertTrue(AppHost.follow(shown, 60_000, MainActivity.class) instanceof MainActivity);
    }
}

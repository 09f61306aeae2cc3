package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void mainStartsTheSdkWhichReachesTheServerAndStartsEvents() {
        GatewayServer server = Host.server();
        int inits = server.requests("api/app/initialize").size();
        Host.launch();
        Host.waitFor(() -> server.requests("api/app/initialize").size() > inits
                && !server.requests("api/app/area").isEmpty());
        // onInitSuccess starts the event SDK, whose first event is the app start.
        Host.waitFor(() -> server.events().stream()
                .anyMatch(e -> e.toString().contains("app_start")));

        Main.getPackageInfo(7);
        assertEquals("com.melvovio.zombie|1|1.0.0", Host.lua("#7"));
        assertFalse(server.requests("api/app/initialize").get(inits).get("_sign").isEmpty());
    }
}

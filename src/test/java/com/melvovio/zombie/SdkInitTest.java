/*
 * Checks that launching Main initialises the SDK against GatewayServer, and that a failed
 * initialize answer reaches the caller's listener as false. Both tests start the app through Host,
 * poll with Host.waitFor, and read back what the server recorded for each endpoint path.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zenvono.pay.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import pay.HttpUtil;
import standin.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void mainStartsTheSdkWhichReachesTheServerAndStartsEvents() {
        GatewayServer server = Host.server();
        // The count is taken before launching, so the waits and the _sign check below look only at
        // the requests this launch sends.
        int inits = server.requests("api/app/initialize").size();
        Host.launch();
        Host.waitFor(() -> server.requests("api/app/initialize").size() > inits
                && !server.requests("api/app/area").isEmpty());
        // onInitSuccess starts the event SDK, whose first event is the app start.
        Host.waitFor(() -> server.events().stream()
                .anyMatch(e -> e.toString().contains("app_start")));

        Main.getPackageInfo(7);
        // Lua's callback 7 gets the package name and two version fields, joined by '|'.
        assertEquals("com.melvovio.zombie|1|1.0.0", Host.lua("#7"));
        assertFalse(server.requests("api/app/initialize").get(inits).get("_sign").isEmpty());
    }

    @Test
    public void anInitializeAnswerWithAnErrorCodeReachesTheListenerAsAFailure() throws Exception {
        Main main = Host.launch();
        // SDKConfig's listener type is the SDK's own; the fusion layer that passes one is absent.
        Class<?> type = Class.forName("com.zenvono.pay.SDKConfig$UserThirdListener");
        // The proxy lambda records the flag in this one-element array. It stays null until an
        // answer comes, and that null is what the wait polls.
        Boolean[] afLogin = new Boolean[1];
        Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> afLogin[0] = (Boolean) args[0]);
        String key = HttpUtil.signKey;
        // Signed with a key the server doesn't know, the request is answered with code 0.
        HttpUtil.signKey = "not-the-app-key";
        try {
            SDKConfig.class.getMethod("readNewConfig", Activity.class, type).invoke(null, main, listener);
            Host.waitFor(() -> afLogin[0] != null);
        } finally {
            // signKey is static, so it is restored even if the wait fails; otherwise every later
            // request would be signed with the wrong key.
            HttpUtil.signKey = key;
        }
        assertFalse(afLogin[0]);
    }
}

/*
 * Tests role reports from Lua: setUserInfo and userLevelUp reach the server's role records, and
 * the server's answer brings up the float ball.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenvono.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.GatewayServer;

/** Role reports from Lua reach api/user/report_role; its is_show_ball brings up the float ball. */
@RunWith(RobolectricTestRunner.class)
public class RoleAndFloatTest {

    private static String role(String openId, int level) {
        // The openId must be the logged-in account's, so the server can file the role under that
        // account.
        return "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":" + level + ",\"zoneId\":\"z1\","
                + "\"zoneName\":\"North\",\"vip\":1,\"coin\":10,\"camp\":2,\"fight\":900,\"openId\":\"" + openId + "\"}";
    }

    @Test
    public void roleReportsReachTheServerAndItsAnswerBringsUpTheBall() {
        GatewayServer server = Host.server();
        Main main = Host.launch();
        SDKHelper.login(1);
        // The login answer begins with the openId followed by "__".
        String openId = Host.lua("#1").split("__")[0];
        GatewayServer.Account account = server.accounts.values().stream()
                .filter(a -> openId.equals(a.openid)).findFirst().get();

        SDKHelper.setUserInfo(role(openId, 3));
        // The ball's view is added asynchronously after the server answers, so the test waits for
        // it to exist.
        Host.waitFor(() -> main.findViewById(R.id.floating_menu_div) != null);
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.floating_menu_div).getParent()).getVisibility());

        SDKHelper.userLevelUp(role(openId, 4));
        // Roles are keyed "zone/role" and values are stored as strings, so the wait compares with
        // "4".
        Host.waitFor(() -> "4".equals(account.roles.get("z1/r1").get("role_level")));
        Map<String, String> sent = account.roles.get("z1/r1");
        assertEquals("Ann", sent.get("role_name"));
        // fight is sent as war_power and camp as role_faction.
        assertEquals("900", sent.get("war_power"));
        assertEquals("2", sent.get("role_faction"));

        // A game activity started anew gets the ball in its own window.
        Main again = Host.launch();
        SDKHelper.setUserInfo(role(openId, 4));
        Host.waitFor(() -> again.findViewById(R.id.floating_menu_div) != null);
    }
}

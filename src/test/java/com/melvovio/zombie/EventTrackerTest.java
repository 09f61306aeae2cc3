/*
 * Checks the game's analytics events against the gateway server's report endpoint. The first test
 * launches the game, pushes a track event and a user_set event, then moves the main looper's clock
 * ten seconds ahead so the batched flush runs. The second test calls ApiHandler directly with two
 * items and checks how the batch body is laid out and signed. Both tests read back what the server
 * recorded.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvono.event.EventCore;
import com.zenvono.event.EventType;
import com.zenvono.event.handler.ApiHandler;
import com.zenvono.event.model.EventData;
import com.zenvono.event.model.EventItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.GatewayServer;

/**
 * The game's own events to the event tracker. Its flush loop starts once a process, so only
 * one test here starts the game.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * Field initializers run for each test instance, so every test gets the server before it
     * starts.
     */
    private final GatewayServer server = Host.server();

    @Test
    public void pushEventReachesTheTracker() throws Exception {
        Host.launch();
        SDKHelper.PushEvent("{\"eventName\":\"buy\",\"accountId\":\"u1\",\"gold\":5}");
        EventCore.userSet("u1", new HashMap<>(Map.of("vip_rank", 3)));
        // A wait that is met at once, used to let pending work run before the clock moves.
        Host.waitFor(() -> true);
        // The tracker's batches go out every ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Host.waitFor(() -> server.events().stream().anyMatch(e -> e.toString().contains("\"buy\"")));

        JSONObject buy = server.events().stream().filter(e -> e.toString().contains("\"buy\"")).findFirst().get();
        assertEquals("track", buy.getString("type"));
        assertEquals("u1", buy.getJSONObject("data").getString("distinct_id"));
        JSONObject properties = buy.getJSONObject("data").getJSONObject("properties");
        // The number 5 in the pushed JSON arrives as the string 5 in properties.
        assertEquals("5", properties.getString("gold"));
        assertEquals("com.melvovio.zombie", properties.getString("$package"));
        // userSet overwrites the user's properties.
        JSONObject set = server.events().stream().filter(e -> e.toString().contains("\"vip_rank\"")).findFirst().get();
        assertEquals("user_set", set.getString("type"));
    }

    @Test
    public void aBatchIsOneItemALineSignedWithTheProjectKey() throws Exception {
        // Reports already sent in this process are counted first, so the new batch is read at that
        // index.
        int before = server.requests("api/event/report").size();
        HashMap<String, Object> one = new HashMap<>(Map.of("n", 1));
        ApiHandler.getInstance().pushEvent("YOUR_EVENT_APP_ID", "YOUR_EVENT_APP_KEY", Arrays.asList(
                new EventItem(EventType.TRACK.getType(), new EventData<>("first", "u1", one)),
                new EventItem(EventType.TRACK.getType(), new EventData<>("second", "u1", one))));
        Host.waitFor(() -> server.requests("api/event/report").size() > before);

        Map<String, String> sent = server.requests("api/event/report").get(before);
        // One JSON item per line in list order, so the second line is the second item.
        String[] lines = sent.get("body").split("\n");
        assertEquals(2, lines.length);
        assertEquals("second", new JSONObject(lines[1]).getJSONObject("data").getString("name"));
        // The sign is MD5 over the app id, the request time, the body and the key, joined by
        // single spaces.
        String signed = "YOUR_EVENT_APP_ID " + sent.get("time") + " " + sent.get("body") + " YOUR_EVENT_APP_KEY";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // Compared as 32 uppercase hex digits, padded on the left with zeros.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), sent.get("sign"));
    }
}

/*
 * Tests the online-time timer: the minute count stored under "count", the analytics events logged
 * as marks are passed, and one timer across repeated logins. Setting the saved count before login
 * decides which events the first tick logs. A real one-minute sleep gives exactly one more tick
 * before the account switch writes the count back.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvono.pay.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** FloatBallMgr's online-time timer: one tick a minute, however often the player logs in, counted on from the saved count. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeTest {

    @Test
    public void theTimerCountsOnFromTheSavedMinutesAndReportsTheMarksPassed() throws Exception {
        Host.launch();
        // Five minutes online in earlier sessions; the login starts the timer, whose first tick is
        // at once: minute 6 passes the 1-, 2-, 3- and 5-minute marks, not the 10-minute one.
        PreferencesUtil.put(RuntimeEnvironment.getApplication(), "count", 5);
        SDKHelper.login(1);
        Host.lua("#1");
        // Waits for the newest event the first tick should log, then checks the others it should
        // and should not have logged.
        Host.waitFor(() -> names().contains("a16"));
        List<String> names = names();
        assertTrue(names.containsAll(List.of("a9", "a10", "a13", "a14", "a15")));
        assertTrue(!names.contains("a17") && !names.contains("a11"));

        // A second login keeps the one timer: a minute on, one more tick, not two.
        SDKHelper.login(2);
        Host.lua("#2");
        // Real time, since the timer runs on the wall clock; this makes the test take over a
        // minute.
        Thread.sleep(61_000);

        // Switching account stops the timer and keeps the minutes counted.
        SDKHelper.switchAccount();
        // 5 saved, plus the tick at login makes 6, plus one tick in the 61-second wait makes 7. A
        // second timer started by the second login would push the count to 8 and the wait would
        // never be met.
        Host.waitFor(() -> PreferencesUtil.getInt(RuntimeEnvironment.getApplication(), "count", 0) == 7);
    }

    private static List<String> names() {
        return FirebaseAnalytics.events().stream().map(e -> e.name).collect(Collectors.toList());
    }
}

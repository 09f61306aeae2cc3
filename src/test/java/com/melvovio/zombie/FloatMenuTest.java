/*
 * Walks the float ball's menu in one test: after login and setUserInfo the ball view appears, a
 * tap shows a PopupWindow, and each entry either starts its screen or closes the menu. tapBall
 * sends a down and an up at the same point 50 ms apart, waits for the popup and returns its
 * content view. latestPopup reads the most recent popup window Robolectric recorded for the
 * application. The final drag checks that the ball snaps to the left edge and that its bounds are
 * saved under "layout".
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenvono.pay.R;
import com.zenvono.pay.activity.FloatPackActivity;
import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.PreferencesUtil;

import net.aihelp.init.AIHelpSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The float ball's menu (one test: FloatMenu is one instance tied to the first game activity). */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Test
    public void theBallOpensTheMenuWhoseEntriesOpenTheirScreens() {
        Main main = Host.launch();
        SDKHelper.login(1);
        String openId = Host.lua("#1").split("__")[0];
        // The ball only appears after role info carrying the logged-in openId is passed, hence the
        // wait on its view.
        SDKHelper.setUserInfo("{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":3,\"zoneId\":\"z1\","
                + "\"zoneName\":\"North\",\"vip\":1,\"coin\":10,\"camp\":2,\"fight\":900,\"openId\":\"" + openId + "\"}");
        Host.waitFor(() -> main.findViewById(R.id.floating_menu_div) != null);

        View menu = tapBall(main);
        // The role is new to the server, so the packs entry carries a red tip.
        View packTip = menu.findViewById(AFResourceUtil.getId(main, "ic_float_pack_tip"));
        // packTip is found once in this menu and watched again after the menu is reopened.
        Host.waitFor(() -> packTip.getVisibility() == View.VISIBLE);
        menu.findViewById(AFResourceUtil.getId(main, "iv_float_pack")).performClick();
        assertEquals(FloatPackActivity.class.getName(), nextStarted(main));
        assertFalse(latestPopup().isShowing());

        // Opened again, the tip is gone; account opens the user centre (no community url).
        menu = tapBall(main);
        Host.waitFor(() -> packTip.getVisibility() == View.GONE);
        menu.findViewById(AFResourceUtil.getId(main, "iv_float_acc")).performClick();
        assertEquals(UserCenterActivity.class.getName(), nextStarted(main));

        tapBall(main).findViewById(AFResourceUtil.getId(main, "iv_float_gm")).performClick();
        assertEquals(AIHelpSupport.SCREEN_FAQ, AIHelpSupport.getShownScreen());

        // The ball icon inside the menu closes the popup.
        tapBall(main).findViewById(AFResourceUtil.getId(main, "iv_float_ball")).performClick();
        assertFalse(latestPopup().isShowing());

        // A drag is no tap: the ball snaps to the nearer edge, which is kept for next time.
        View ball = main.findViewById(R.id.floating_menu_div);
        long t = SystemClock.uptimeMillis();
        // From (5,5) to (60,105) within 90 ms: a move of 55 and 100 pixels, which is handled as a
        // drag and not a tap.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 105, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 105, 0));
        assertEquals(0, ball.getLeft());
        // The saved value is left, top, width and bottom joined by "-", with left 0 after the
        // snap.
        assertEquals("0-" + ball.getTop() + "-" + ball.getWidth() + "-" + ball.getBottom(),
                PreferencesUtil.getString(main, "layout", ""));
        assertFalse(latestPopup().isShowing());
    }

    private static View tapBall(Main main) {
        View ball = main.findViewById(R.id.floating_menu_div);
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static String nextStarted(Main main) {
        // getNextStartedActivity consumes the intent, so each check sees only the start that came
        // after the previous check.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

/*
 * Tests the notices a login brings up, using notice lists put on the gateway server before each
 * login. The first test walks a text, image and text notice through their close buttons and the
 * image's tap. The second checks that a web notice and an image that fails to load both hand over
 * to the next notice. The third checks that a notice's show_times caps how many times it appears
 * over repeated requests. Each test clears server.notices first, because the server from
 * Host.server() keeps its list from one test to the next.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.zenvono.pay.NoticeMgr;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.dialog.ImageNoticeDialog;
import com.zenvono.pay.dialog.NoticeDialog;
import com.zenvono.pay.utils.AFResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import standin.GatewayServer;

/** The notices (msa/v4/notices) that a login brings up, and how often they show. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private static Map<String, Object> notice(int id, int type, String title, String content, int showTimes) {
        // Map.of gives an immutable map, so it is copied into a HashMap; the third test adds
        // "button_url" to the result afterwards. The url is unique per id, e.g. id 2 gives
        // ".../page/notice2", so the opened page can be matched to its notice.
        Map<String, Object> n = new HashMap<>(Map.of("id", id, "type", type, "title", title,
                "url", Host.server().url() + "page/notice" + id, "content", content, "show_times", showTimes));
        return n;
    }

    private static Main login() {
        // Launches the game activity, logs in through SDKHelper with callback 1, and waits for the
        // Lua answer to "#1", so notices are requested only after a finished login.
        Main main = Host.launch();
        SDKHelper.login(1);
        Host.lua("#1");
        return main;
    }

    private static long noticeDialogs() {
        // Counts every NoticeDialog shown so far in this test, including closed ones, so the count
        // only grows and can mark how far the sequence has got.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeDialog).count();
    }

    @Test
    public void aLoginShowsTheNoticesOneAfterAnother() {
        GatewayServer server = Host.server();
        server.notices.clear();
        server.notices.add(notice(1, 1, "Maintenance", "<p>Sunday.</p>", 0));
        // For type 2 the content is the image URL rather than HTML; the dialog appears only after
        // that image has loaded.
        server.notices.add(notice(2, 2, "Event", server.url() + "img/event.png", 0));
        server.notices.add(notice(3, 1, "Patch", "<p>Monday.</p>", 0));
        Main main = login();
        // Notices arrive asynchronously after the login answer, so the test waits for the first
        // dialog before reading its title.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog text = ShadowDialog.getLatestDialog();
        assertEquals("Maintenance", ((TextView) text.findViewById(AFResourceUtil.getId(main, "tv_notice_title"))).getText().toString());

        // Closed by its button, the next one follows: an image, shown once it has loaded.
        text.findViewById(AFResourceUtil.getId(main, "anfan_btn_confirm")).performClick();
        // An ImageNoticeDialog may be the latest dialog before its image has loaded, so the wait
        // also requires that it is showing.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageNoticeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog image = ShadowDialog.getLatestDialog();
        // Tapping its picture opens its page and closes it; the third follows.
        image.findViewById(AFResourceUtil.getId(main, "iv_main")).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.notices.get(1).get("url"), page.getStringExtra("url"));
        assertFalse(image.isShowing());

        // Waits for a second NoticeDialog, which is the third notice ("Patch") that the next lines
        // check.
        Host.waitFor(() -> noticeDialogs() == 2);
        Dialog last = ShadowDialog.getLatestDialog();
        assertEquals("Patch", ((TextView) last.findViewById(AFResourceUtil.getId(main, "tv_notice_title"))).getText().toString());
        last.findViewById(AFResourceUtil.getId(main, "rl_notice_close")).performClick();
        assertFalse(last.isShowing());
    }

    @Test
    public void aWebNoticeOrAnImageThatFailsLetsTheNextOneFollow() {
        GatewayServer server = Host.server();
        server.notices.clear();
        // Type 3 opens its url as a page rather than a dialog, so its content is empty.
        server.notices.add(notice(4, 3, "Page", "", 0));
        // This image URL points at a local port expected to refuse the load, so the notice never
        // shows and control must pass to notice 6.
        server.notices.add(notice(5, 2, "Broken", "http://127.0.0.1:9/none.png", 0));
        server.notices.add(notice(6, 1, "After", "<p>Next.</p>", 0));
        Main main = login();
        // Only one NoticeDialog ever appears here: neither the web notice nor the failed image
        // counts, so reaching 1 means the queue got past both.
        Host.waitFor(() -> noticeDialogs() == 1);
        assertEquals(server.notices.get(0).get("url"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        assertEquals("After", ((TextView) ShadowDialog.getLatestDialog().findViewById(AFResourceUtil.getId(main, "tv_notice_title"))).getText().toString());
    }

    @Test
    public void aNoticeShowsAsManyTimesADayAsItSays() {
        GatewayServer server = Host.server();
        server.notices.clear();
        // show_times 2 means at most two showings; the login's own request uses the first.
        Map<String, Object> twice = notice(3, 1, "Twice", "<p>Twice a day.</p>", 2);
        twice.put("button_url", "zy://go_message");
        server.notices.add(twice);
        Main main = login();
        Host.waitFor(() -> noticeDialogs() == 1);
        // Its button goes to the messages.
        ShadowDialog.getLatestDialog().findViewById(AFResourceUtil.getId(main, "anfan_btn_confirm")).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The request count is taken before the two extra requests so the later wait can tell when
        // both answers have arrived.
        int asked = server.requests("msa/v4/notices").size();
        NoticeMgr.getInstance().requestNotice(main);
        // The second request shows the notice a second time.
        Host.waitFor(() -> noticeDialogs() == 2);
        NoticeMgr.getInstance().requestNotice(main);
        // The third answer is in (no request left running), and shows nothing.
        Host.waitFor(() -> server.requests("msa/v4/notices").size() == asked + 2
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        assertEquals(2, noticeDialogs());
    }
}

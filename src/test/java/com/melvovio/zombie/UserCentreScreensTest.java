/*
 * Opens the user-centre screens as the float ball and the panel would, building each activity
 * directly with Robolectric after a guest login. Each test then checks the views and the requests
 * GatewayServer saw. loggedIn fills the server and main fields and returns the Account; tests edit
 * that account to shape what the server answers, or read it to see what it recorded. List sizes
 * are read as getCount() minus 2, leaving out a header and a footer row, and row() adds one to
 * skip the header. Because the screens load over the network, each check first polls with
 * Host.waitFor.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.CardActivity;
import com.zenvono.pay.activity.CardDetailActivity;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.dialog.GiftDrawDialog;
import com.zenvono.pay.dialog.GiftHintBoundDialog;
import com.zenvono.pay.dialog.InstallAFHintDialog;
import com.zenvono.pay.dialog.PanelDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.HashMap;
import static org.junit.Assert.assertFalse;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.activity.FloatPackActivity;
import com.zenvono.pay.activity.FloatPackDetailActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.MessageDetailsActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.view.XListView;

import net.aihelp.init.AIHelpSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.GatewayServer;

/** The screens of the user centre, opened as the float ball and the menus open them. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreScreensTest {

    private GatewayServer server;
    private Main main;

    /** Launches, logs in a guest; returns the account. */
    private GatewayServer.Account loggedIn() {
        server = Host.server();
        main = Host.launch();
        SDKHelper.login(1);
        String openId = Host.lua("#1").split("__")[0];
        // Here the account is matched by openid, the first part of the Lua answer.
        return server.accounts.values().stream().filter(a -> openId.equals(a.openid)).findFirst().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the usual create, start and resume steps, so the screen has already begun its
        // first load when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(AFResourceUtil.getId(activity, name));
    }

    @Test
    public void floatPacksListAndTheirDetailReportTheirStatus() {
        GatewayServer.Account account = loggedIn();
        FloatPackActivity packs = open(FloatPackActivity.class, null);
        RecyclerView list = (RecyclerView) view(packs, "rv_human_services");
        // The server holds two packs, and both rows must be laid out before one can be clicked.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(packs).getNextStartedActivity();
        // The detail intent carries "1" as its position extra, the same key that packStatus is
        // read with below.
        assertEquals("1", detail.getStringExtra("position"));

        FloatPackDetailActivity page = open(FloatPackDetailActivity.class, detail);
        // Merely opening the detail page moves pack 1's server status to 3, before any tap.
        Host.waitFor(() -> Integer.valueOf(3).equals(account.packStatus.get("1")));
        WebView web = (WebView) view(page, "webView");
        Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("newcomer pack"));
        // The pack's HTML is loaded as data with utf-8 encoding, not as a url.
        assertEquals("utf-8", shadowOf(web).getLastLoadDataWithBaseURL().encoding);
        View human = view(page, "ll_human_services");
        assertEquals(View.VISIBLE, human.getVisibility());
        human.performClick();
        // The human-services tap moves the status to 4 and opens the AIHelp conversation screen.
        Host.waitFor(() -> Integer.valueOf(4).equals(account.packStatus.get("1")));
        assertEquals(AIHelpSupport.SCREEN_CONVERSATION, AIHelpSupport.getShownScreen());
    }

    @Test
    public void messagesOpenByTheirTypeAndAreMarkedRead() {
        GatewayServer.Account account = loggedIn();
        // Clearing the read set makes both messages unread, so the taps below send reads.
        account.readMessages.clear();
        MessageActivity messages = open(MessageActivity.class, null);
        ListView list = (ListView) view(messages, "anfan_list");
        // Waits until at least two message rows show, not counting the header and footer.
        Host.waitFor(() -> list.getCount() - 2 >= 2);

        // Row 1 is message 1 (a web page), row 2 message 2 (HTML); the list has a header row.
        list.performItemClick(null, 1, 0);
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.messages.get(0).get("url"), web.getStringExtra("url"));
        list.performItemClick(null, 2, 0);
        Intent html = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), html.getComponent().getClassName());
        assertEquals(server.messages.get(1).get("content"), html.getStringExtra("html"));
        // Reads are sent in the background, so the test waits until the server holds both ids.
        Host.waitFor(() -> account.readMessages.containsAll(List.of("1", "2")));

        // Opened again, the list shows them read: a tap sends no second read.
        MessageActivity again = open(MessageActivity.class, null);
        ListView list2 = (ListView) view(again, "anfan_list");
        Host.waitFor(() -> list2.getCount() - 2 >= 2);
        int reads = server.requests("msa/v4/message/read").size();
        list2.performItemClick(null, 1, 0);
        // Waiting for the started activity makes sure the tap was handled before the read counts
        // are compared.
        Host.waitFor(() -> shadowOf(again).getNextStartedActivity() != null);
        assertEquals(reads, server.requests("msa/v4/message/read").size());
    }

    @Test
    public void messagesLoadPageByPageUntilAShortPage() {
        loggedIn();
        // Tops the server up to seven messages. Each is type 2 with HTML content, and the ids
        // continue from the existing ones.
        while (server.messages.size() < 7) {
            int n = server.messages.size() + 1;
            server.messages.add(Map.of("id", "" + n, "type", 2, "title", "Note " + n, "summary", "",
                    "content", "<p>" + n + "</p>", "url", "", "img", server.url() + "img/" + n + ".png"));
        }
        int before = server.requests("msa/v4/messages").size();
        MessageActivity messages = open(MessageActivity.class, null);
        XListView list = (XListView) view(messages, "anfan_list");
        // Five rows mean the first page has arrived.
        Host.waitFor(() -> list.getCount() - 2 >= 5);
        // Pages of five: the footer asks for page 2, which brings two; that ends the paging.
        list.getFooterView().performClick();
        Host.waitFor(() -> list.getCount() - 2 == 7);
        assertEquals(XListView.FooterView.STATE_NO_MORE, list.getFooterView().getState());
        list.getFooterView().performClick();
        // Two page requests since the baseline: page 1 and page 2. The click made in STATE_NO_MORE
        // asks for nothing.
        assertEquals(2, server.requests("msa/v4/messages").size() - before);
    }

    /** Row i (from 0) of a list with a header row, as the list draws it. */
    private static View row(ListView list, int i) {
        // i + 1 skips the header. Passing a null convertView makes the adapter build a fresh row
        // each time, so a row read after a change shows the adapter's current data.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static String text(View parent, String name) {
        return ((TextView) parent.findViewById(AFResourceUtil.getId(parent.getContext(), name))).getText().toString();
    }

    @Test
    public void aGiftIsTakenOnceAndItsCodeShownAgainOnView() {
        GatewayServer.Account account = loggedIn();
        // Removing gift 1's code makes that gift untaken for this account.
        account.giftCodes.remove("1");
        GameGiftBagActivity gifts = open(GameGiftBagActivity.class, null);
        ListView list = (ListView) view(gifts, "anfan_list");
        Host.waitFor(() -> list.getCount() - 2 >= 2);
        assertEquals(server.gameName, ((TextView) view(gifts, "tv_name")).getText().toString());

        View take = row(list, 0).findViewById(AFResourceUtil.getId(gifts, "btn_get"));
        assertEquals(ZenvoNoPaySDK.getString("af_draw"), ((TextView) take).getText().toString());
        take.performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftDrawDialog);
        Dialog drawn = ShadowDialog.getLatestDialog();
        // The row offers to view the code as soon as it is taken.
        assertEquals(ZenvoNoPaySDK.getString("af_view"), text(row(list, 0), "btn_get"));
        String code = account.giftCodes.get("1");
        // endsWith is used because the dialog text puts a prefix before the code.
        assertTrue(text(drawn.getWindow().getDecorView(), "af_tv_gift_code").endsWith(code));
        assertEquals("How to use: Enter the code on the game's gift screen.",
                text(drawn.getWindow().getDecorView(), "af_tv_gift_method"));
        // Confirming copies the code to the clipboard and closes the dialog.
        drawn.findViewById(AFResourceUtil.getId(gifts, "af_tv_affirm")).performClick();
        ClipboardManager clip = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(drawn.isShowing());

        // Taken: the row now offers to view the code, which needs no request.
        View view = row(list, 0).findViewById(AFResourceUtil.getId(gifts, "btn_get"));
        assertEquals(ZenvoNoPaySDK.getString("af_view"), ((TextView) view).getText().toString());
        // Its row view, reused for an untaken gift, looks like that gift's own row.
        TextView reused = (TextView) list.getAdapter().getView(2, row(list, 0), list).findViewById(AFResourceUtil.getId(gifts, "btn_get"));
        TextView own = (TextView) row(list, 1).findViewById(AFResourceUtil.getId(gifts, "btn_get"));
        assertEquals(own.getCurrentTextColor(), reused.getCurrentTextColor());
        assertEquals(own.getBackground().getClass(), reused.getBackground().getClass());
        // takes is the baseline: viewing a code already taken must add no api/gift/get request.
        int takes = server.requests("api/gift/get").size();
        view.performClick();
        // Waits for a new, showing dialog distinct from the first one.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != drawn && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "af_tv_gift_code").endsWith(code));
        assertEquals(takes, server.requests("api/gift/get").size());
    }

    @Test
    public void giftsLoadPageByPageThoughAPageRepeatsAGift() {
        loggedIn();
        // Times are in seconds. Each added gift is published now and fails a day later, 86400
        // seconds on.
        long now = System.currentTimeMillis() / 1000;
        // Keeps gifts 1 and 2; the loop then adds 51 to 58, ten gifts in all.
        server.gifts.removeIf(g -> !List.of("1", "2").contains(g.get("id")));
        for (int i = 51; i <= 58; i++) {
            server.gifts.add(new HashMap<>(Map.of("id", "" + i, "name", "Gift " + i, "gift", "1 gem",
                    "content", "Use it.", "publish_time", "" + now, "fail_time", "" + (now + 86400),
                    "total", "5", "num", 5, "is_bind_phone", 0, "is_af_receive", 0)));
        }
        // Page 2 starts with the last gift of page 1 (as when a gift is published in between).
        server.gifts.add(5, server.gifts.get(4));
        // With the repeat, the server list has 11 entries: 1, 2, 51, 52, 53, 53, 54 and so on up
        // to 58. Page 2 opens with 53 again, and the list must still show 10 rows.
        GameGiftBagActivity gifts = open(GameGiftBagActivity.class, null);
        XListView list = (XListView) view(gifts, "anfan_list");
        // Each poll clicks the footer again to ask for the next page, until the footer reports no
        // more.
        Host.waitFor(() -> {
            list.getFooterView().performClick();
            return list.getFooterView().getState() == XListView.FooterView.STATE_NO_MORE;
        });
        assertEquals(10, list.getCount() - 2);
        // Removes every gift whose id starts with 5, including the repeat, leaving gifts 1 and 2
        // on the server.
        server.gifts.removeIf(g -> ((String) g.get("id")).startsWith("5"));
    }

    @Test
    public void giftsThatNeedAPhoneOrAreGoneOrComeByTheAppAreNotTaken() {
        loggedIn();
        long now = System.currentTimeMillis() / 1000;
        // Removes earlier gifts whose ids start with 3, so the three below are the only ones.
        server.gifts.removeIf(g -> ((String) g.get("id")).startsWith("3"));
        // Each entry is id, is_bind_phone, num, is_af_receive: 31 needs a bound phone, 32 has none
        // left, and 33 is taken through the app.
        for (String[] g : new String[][]{{"31", "1", "5", "0"}, {"32", "0", "0", "0"}, {"33", "0", "5", "1"}}) {
            server.gifts.add(new HashMap<>(Map.of("id", g[0], "name", "Gift " + g[0], "gift", "1 gem",
                    "content", "Use it.", "publish_time", "" + now, "fail_time", "" + (now + 86400),
                    "total", "5", "num", Integer.parseInt(g[2]), "is_bind_phone", Integer.parseInt(g[1]),
                    "is_af_receive", Integer.parseInt(g[3]))));
        }
        GameGiftBagActivity gifts = open(GameGiftBagActivity.class, null);
        ListView list = (ListView) view(gifts, "anfan_list");
        Host.waitFor(() -> list.getCount() - 2 == server.gifts.size());
        // The three new gifts are the last rows, and at is the first of them.
        int at = server.gifts.size() - 3;
        int takes = server.requests("api/gift/get").size();

        // A gift for bound phones: the row says so, and a tap only asks the player to bind one.
        View phone = row(list, at);
        assertEquals(ZenvoNoPaySDK.getString("please_bind_phone"), text(phone, "iv_gift_mark"));
        phone.findViewById(AFResourceUtil.getId(gifts, "btn_get")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftHintBoundDialog);
        // A gift taken by the app (not installed here): the player is asked to install it.
        row(list, at + 2).findViewById(AFResourceUtil.getId(gifts, "btn_get")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallAFHintDialog);
        // Neither of the two taps reached the server, so the take count is unchanged.
        assertEquals(takes, server.requests("api/gift/get").size());

        // None left: the server refuses and the player is told why.
        row(list, at + 1).findViewById(AFResourceUtil.getId(gifts, "btn_get")).performClick();
        // The toast shows the server's refusal text.
        Host.waitFor(() -> "no gifts are left".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponsListAndOpenTheirDetail() {
        GatewayServer.Account account = loggedIn();
        CardActivity cards = open(CardActivity.class, null);
        ListView list = (ListView) view(cards, "anfan_list");
        // The list shows one row per coupon on the account.
        Host.waitFor(() -> list.getCount() - 2 == account.coupons.size());
        list.performItemClick(null, 1, 0);
        CardDetailActivity detail = open(CardDetailActivity.class, shadowOf(cards).getNextStartedActivity());
        Map<String, Object> coupon = account.coupons.get(0);
        assertEquals(coupon.get("name"), ((TextView) view(detail, "af_card_name")).getText().toString());
        // fee is in hundredths and divided as an integer, so a fee of 500 shows as ¥5.
        assertEquals("¥" + ((int) coupon.get("fee") / 100), ((TextView) view(detail, "af_card_sum")).getText().toString());
        assertEquals(ZenvoNoPaySDK.getString("af_gift_game") + coupon.get("lock_app"),
                ((TextView) view(detail, "af_card_game")).getText().toString());
    }

    @Test
    public void thePanelShowsNewMessagesAndOpensItsScreens() {
        loggedIn();
        // The new-message count is set and applied before the panel is created.
        FloatBallMgr.getInstance().setNewMessageCount(2);
        FloatBallMgr.getInstance().setTipWithCount();
        PanelDialog panel = new PanelDialog(main);
        panel.show();
        View msg = panel.findViewById(AFResourceUtil.getId(main, "tv_msg"));
        View gift = panel.findViewById(AFResourceUtil.getId(main, "tv_gift"));
        // Each red point sits beside its entry.
        assertEquals(View.VISIBLE, ((ViewGroup) msg.getParent()).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) gift.getParent()).getChildAt(1).getVisibility());
        msg.performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        gift.performClick();
        assertEquals(GameGiftBagActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        panel.findViewById(AFResourceUtil.getId(main, "tv_kefu")).performClick();
        // The service entry opens a web page at the SDK's service url.
        assertEquals(SDKConfig.getServiceUrl(), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}

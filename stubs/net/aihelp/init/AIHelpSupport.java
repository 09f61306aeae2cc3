/*
 * Stand-in for the AIHelp SDK's AIHelpSupport. There is no support service or screen here: it
 * keeps what it is handed (the init arguments, the current user, the last screen asked for and
 * its config) so that a test can read it. Asking for a screen opens a session; a test's
 * closeSession() closes it. The unread count handed to the polling callback is 0 until a test
 * sets it. Callbacks are posted on the main looper.
 */
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnAIHelpSessionCloseCallback;
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {

    public static final String SCREEN_CONVERSATION = "conversation";
    public static final String SCREEN_FAQ = "faq";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String apiKey;
    private static String domain;
    private static String appId;
    private static String language;
    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnAIHelpSessionOpenCallback sessionOpenCallback;
    private static OnAIHelpSessionCloseCallback sessionCloseCallback;
    private static OnMessageCountArrivedCallback messageCountCallback;
    private static int unreadMessageCount;
    private static UserConfig userConfig;
    private static String shownScreen;
    private static ConversationConfig shownConversationConfig;
    private static FaqConfig shownFaqConfig;
    private static boolean showing;

    private AIHelpSupport() {
    }

    public static synchronized void init(Context context, String apiKey, String domain, String appId,
                                         String language) {
        AIHelpSupport.apiKey = apiKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
        AIHelpSupport.language = language;
        initialized = true;
        final OnAIHelpInitializedCallback callback = initializedCallback;
        if (callback != null) {
            MAIN.post(callback::onAIHelpInitialized);
        }
    }

    public static synchronized void setOnAIHelpInitializedCallback(final OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (initialized && callback != null) {
            MAIN.post(callback::onAIHelpInitialized);
        }
    }

    public static synchronized void showConversation(ConversationConfig config) {
        shownScreen = SCREEN_CONVERSATION;
        shownConversationConfig = config;
        shownFaqConfig = null;
        openSession();
    }

    public static synchronized void showAllFAQSections(FaqConfig config) {
        shownScreen = SCREEN_FAQ;
        shownFaqConfig = config;
        shownConversationConfig = null;
        openSession();
    }

    private static void openSession() {
        showing = true;
        final OnAIHelpSessionOpenCallback callback = sessionOpenCallback;
        if (callback != null) {
            MAIN.post(callback::onAIHelpSessionOpened);
        }
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static synchronized void resetUserInfo() {
        userConfig = null;
    }

    public static synchronized void setOnAIHelpSessionOpenCallback(OnAIHelpSessionOpenCallback callback) {
        sessionOpenCallback = callback;
    }

    public static synchronized void setOnAIHelpSessionCloseCallback(OnAIHelpSessionCloseCallback callback) {
        sessionCloseCallback = callback;
    }

    /** Starts handing the unread count to the callback (now and on each change); null stops it. */
    public static synchronized void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        messageCountCallback = callback;
        postMessageCount();
    }

    private static void postMessageCount() {
        final OnMessageCountArrivedCallback callback = messageCountCallback;
        final int count = unreadMessageCount;
        if (callback != null) {
            MAIN.post(() -> callback.onMessageCountArrived(count));
        }
    }

    public static synchronized boolean isAIHelpShowing() {
        return showing;
    }

    /** Test hook: the player closes the support screen. */
    public static synchronized void closeSession() {
        if (showing) {
            showing = false;
            final OnAIHelpSessionCloseCallback callback = sessionCloseCallback;
            if (callback != null) {
                MAIN.post(callback::onAIHelpSessionClosed);
            }
        }
    }

    /** Test hook: support now has this many unread messages for the player. */
    public static synchronized void setUnreadMessageCount(int count) {
        unreadMessageCount = count;
        postMessageCount();
    }

    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static synchronized String getDomain() {
        return domain;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getLanguage() {
        return language;
    }

    /** The current user, or null when none is set. */
    public static synchronized UserConfig getUserConfig() {
        return userConfig;
    }

    /** The last screen asked for (SCREEN_CONVERSATION or SCREEN_FAQ), or null. */
    public static synchronized String getShownScreen() {
        return shownScreen;
    }

    public static synchronized ConversationConfig getShownConversationConfig() {
        return shownConversationConfig;
    }

    public static synchronized FaqConfig getShownFaqConfig() {
        return shownFaqConfig;
    }

    /** Test hook: forgets everything, as before init. */
    public static synchronized void clear() {
        apiKey = null;
        domain = null;
        appId = null;
        language = null;
        initialized = false;
        initializedCallback = null;
        sessionOpenCallback = null;
        sessionCloseCallback = null;
        messageCountCallback = null;
        unreadMessageCount = 0;
        userConfig = null;
        shownScreen = null;
        shownConversationConfig = null;
        shownFaqConfig = null;
        showing = false;
    }
}

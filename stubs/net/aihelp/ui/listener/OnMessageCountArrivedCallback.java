/*
 * Stand-in for the AIHelp SDK's OnMessageCountArrivedCallback: gets the unread message count.
 */
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {

    void onMessageCountArrived(int messageCount);
}

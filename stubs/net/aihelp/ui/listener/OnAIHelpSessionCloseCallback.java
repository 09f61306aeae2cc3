/*
 * Stand-in for the AIHelp SDK's OnAIHelpSessionCloseCallback: told when the AIHelp screen closes.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpSessionCloseCallback {

    void onAIHelpSessionClosed();
}

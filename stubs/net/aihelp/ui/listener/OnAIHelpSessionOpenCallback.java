/*
 * Stand-in for the AIHelp SDK's OnAIHelpSessionOpenCallback: told when an AIHelp screen opens.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpSessionOpenCallback {

    void onAIHelpSessionOpened();
}

/*
 * Stand-in for the AIHelp SDK's OnAIHelpInitializedCallback: told when AIHelp has started.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {

    void onAIHelpInitialized();
}

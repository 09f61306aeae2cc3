/*
 * Stand-in for the AIHelp SDK's ConversationConfig: how the conversation screen opens.
 */
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {

    private final ConversationIntent conversationIntent;
    private final boolean alwaysShowHumanSupportButtonInBotPage;

    ConversationConfig(ConversationIntent conversationIntent, boolean alwaysShowHumanSupportButtonInBotPage) {
        this.conversationIntent = conversationIntent;
        this.alwaysShowHumanSupportButtonInBotPage = alwaysShowHumanSupportButtonInBotPage;
    }

    /** The intent set, or null when none was. */
    public ConversationIntent getConversationIntent() {
        return conversationIntent;
    }

    public boolean isAlwaysShowHumanSupportButtonInBotPage() {
        return alwaysShowHumanSupportButtonInBotPage;
    }

    public static class Builder {

        private ConversationIntent conversationIntent;
        private boolean alwaysShowHumanSupportButtonInBotPage;

        public Builder setConversationIntent(ConversationIntent conversationIntent) {
            this.conversationIntent = conversationIntent;
            return this;
        }

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean alwaysShow) {
            this.alwaysShowHumanSupportButtonInBotPage = alwaysShow;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(conversationIntent, alwaysShowHumanSupportButtonInBotPage);
        }
    }
}

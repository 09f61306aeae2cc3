/*
 * Stand-in for the AIHelp SDK's FaqConfig: how the FAQ screen offers a conversation.
 */
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public class FaqConfig {

    private final ShowConversationMoment showConversationMoment;
    private final ConversationConfig conversationConfig;

    FaqConfig(ShowConversationMoment showConversationMoment, ConversationConfig conversationConfig) {
        this.showConversationMoment = showConversationMoment;
        this.conversationConfig = conversationConfig;
    }

    public ShowConversationMoment getShowConversationMoment() {
        return showConversationMoment;
    }

    /** The conversation config set, or null when none was. */
    public ConversationConfig getConversationConfig() {
        return conversationConfig;
    }

    public static class Builder {

        private ShowConversationMoment showConversationMoment;
        private ConversationConfig conversationConfig;

        public Builder setShowConversationMoment(ShowConversationMoment showConversationMoment) {
            this.showConversationMoment = showConversationMoment;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig conversationConfig) {
            this.conversationConfig = conversationConfig;
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig(showConversationMoment, conversationConfig);
        }
    }
}

/*
 * Stand-in for the AIHelp SDK's ShowConversationMoment: when the FAQ screen offers a
 * conversation.
 */
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    ALWAYS,
    AFTER_MARKING_UNHELPFUL
}

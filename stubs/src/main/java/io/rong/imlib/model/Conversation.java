package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM conversation model (the chat cloud can't be had here): the two
 * enums the app names.
 */
public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}

/*
 * Stand-in for the RongCloud IM library, written for this project: the kinds of conversation
 * and their notification settings.
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, GROUP
	}

	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}
}

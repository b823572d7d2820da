/*
 * Stand-in for the RongCloud IM library, written for this project: a received message, as
 * RongIM.reportReceivedMessage hands it to the app's OnReceiveMessageListener.
 */
package io.rong.imlib.model;

public class Message {
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final String senderUserId;

	public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}
}

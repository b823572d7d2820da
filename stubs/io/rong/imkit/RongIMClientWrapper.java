/*
 * Stand-in for the RongCloud IM kit, written for this project: keeps each conversation's
 * notification setting in memory (NOTIFY until set) and answers through the callbacks on the
 * main thread. Connection status changes reach the listener set here when the stand-in reports
 * them (reportConnectionStatus; RongIM.connect reports CONNECTED).
 */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.HashMap;
import java.util.Map;

public class RongIMClientWrapper {
	private static RongIMClient.ConnectionStatusListener connectionStatusListener;

	private final Map<String, ConversationNotificationStatus> notificationStatus = new HashMap<String, ConversationNotificationStatus>();

	RongIMClientWrapper() {
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	/** Hands a connection status change to the listener on the main thread. */
	public static void reportConnectionStatus(final ConnectionStatus status) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connectionStatusListener != null) {
					connectionStatusListener.onChanged(status);
				}
			}
		});
	}

	public void getConversationNotificationStatus(ConversationType type, String targetId,
			ResultCallback<ConversationNotificationStatus> callback) {
		ConversationNotificationStatus status = notificationStatus.get(type + ":" + targetId);
		answer(targetId, callback, status == null ? ConversationNotificationStatus.NOTIFY : status);
	}

	public void setConversationNotificationStatus(ConversationType type, String targetId,
			ConversationNotificationStatus status, ResultCallback<ConversationNotificationStatus> callback) {
		if (targetId != null && targetId.length() > 0) {
			notificationStatus.put(type + ":" + targetId, status);
		}
		answer(targetId, callback, status);
	}

	/** No messages are kept, so there is nothing to clear. */
	public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		answer(targetId, callback, Boolean.TRUE);
	}

	private static <T> void answer(final String targetId, final ResultCallback<T> callback, final T result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (targetId == null || targetId.length() == 0) {
					callback.onError(ErrorCode.PARAMETER_ERROR);
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}
}

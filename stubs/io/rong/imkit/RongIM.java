/*
 * Stand-in for the RongCloud IM kit, written for this project: no IM service and no chat
 * screens. connect() accepts any non-empty token, unless the system property rong.refuseToken is
 * "true", and reports the user id from the system property rong.userId (default: the token itself)
 * on the main thread; opening a chat sends the kit's conversation intent
 * (VIEW rong://<package>/conversation/<type>?targetId=<id>&title=<title>) to the app's own
 * conversation screen; refreshing a user only logs. The listeners the app sets
 * are called when the stand-in is told of an incoming message (reportReceivedMessage) or a tap on
 * a portrait (reportUserPortraitClick).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class RongIM {
	private static final String TAG = "RongIM";
	private static final RongIM instance = new RongIM();

	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	private static ConversationBehaviorListener conversationBehaviorListener;

	private final RongIMClientWrapper client = new RongIMClientWrapper();

	public interface ConversationBehaviorListener {
		/** @return true when the app handled the tap itself */
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);
	}

	private RongIM() {
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0 || Boolean.getBoolean("rong.refuseToken")) {
					callback.onTokenIncorrect();
					return;
				}
				callback.onSuccess(System.getProperty("rong.userId", token));
				RongIMClientWrapper.reportConnectionStatus(
						RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
			}
		});
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	private static void startConversation(Context context, Conversation.ConversationType type, String targetId,
			String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		Log.i(TAG, "user info " + userInfo);
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	/** Hands an incoming message to the app's receive listener on the main thread. */
	public static void reportReceivedMessage(final Message message, final int left) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (receiveMessageListener != null) {
					receiveMessageListener.onReceived(message, left);
				}
			}
		});
	}

	/** Tells the app's conversation listener of a tap on a user's portrait; call on the main thread. */
	public static boolean reportUserPortraitClick(Context context, Conversation.ConversationType conversationType,
			UserInfo user) {
		return conversationBehaviorListener != null
				&& conversationBehaviorListener.onUserPortraitClick(context, conversationType, user);
	}
}

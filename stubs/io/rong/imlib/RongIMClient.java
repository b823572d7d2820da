/*
 * Stand-in for the RongCloud IM library, written for this project: the callback and listener
 * types that RongIM and RongIMClientWrapper report through. No IM service is reached.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		/** A conversation was named without an id. */
		PARAMETER_ERROR
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}

	public interface OnReceiveMessageListener {
		/** @param left how many received messages are still to come after this one */
		boolean onReceived(Message message, int left);
	}
}

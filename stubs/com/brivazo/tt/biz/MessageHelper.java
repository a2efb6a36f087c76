// Stand-in for the IM library (brivazo tt): builds messages to send.
package com.brivazo.tt.biz;

import android.text.TextUtils;

import com.brivazo.tt.entity.MessageInfo;

public class MessageHelper {

	private MessageHelper() {
	}

	/** A text message for the session; null when there is no text to send. */
	public static MessageInfo obtainTextMessage(String sessionId, String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		return new MessageInfo(sessionId, text);
	}
}

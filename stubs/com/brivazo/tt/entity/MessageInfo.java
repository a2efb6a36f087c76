// Stand-in for the IM library (brivazo tt): one chat message.
package com.brivazo.tt.entity;

public class MessageInfo {
	private int msgId;
	private final String sessionId;
	private final String content;

	public MessageInfo(String sessionId, String content) {
		this.sessionId = sessionId;
		this.content = content;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getContent() {
		return content;
	}
}

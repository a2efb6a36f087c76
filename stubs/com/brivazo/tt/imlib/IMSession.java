// Stand-in for the IM library (brivazo tt): the chat session a screen sends in (type 0 = one-to-one chat).
package com.brivazo.tt.imlib;

import com.brivazo.tt.entity.MessageInfo;
import com.brivazo.tt.imlib.service.IMService;
import com.brivazo.tt.ui.utils.IMServiceHelper;

public class IMSession {
	private final IMServiceHelper imServiceHelper;
	private String sessionId;
	private int sessionType;

	public IMSession(IMServiceHelper imServiceHelper) {
		this.imServiceHelper = imServiceHelper;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setType(int sessionType) {
		this.sessionType = sessionType;
	}

	/** Sends through the bound IM service; nothing is sent before the service is connected. */
	public void sendText(int sessionType, MessageInfo msg) {
		IMService imService = imServiceHelper.getIMService();
		if (imService != null) {
			imService.sendMessage(sessionType, msg);
		}
	}
}

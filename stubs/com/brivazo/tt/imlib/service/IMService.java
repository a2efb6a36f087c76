// Stand-in for the IM library (brivazo tt): the bound IM service, which here is also the chat server (sessions and
// messages in memory; logins checked by IMLoginManager).
package com.brivazo.tt.imlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brivazo.tt.entity.MessageInfo;
import com.brivazo.tt.imlib.IMLoginManager;
import com.brivazo.tt.imlib.IMRecentSessionManager;
import com.brivazo.tt.imlib.db.IMDbManager;

import java.util.ArrayList;
import java.util.List;

public class IMService extends Service {
	private static final String ACTION_MSG_ACK = "com.brivazo.tt.imlib.action.msg.ack";
	private static final String EXTRA_SESSION_ID = "session_id";
	private static final String EXTRA_MSG_ID = "msg_id";

	private final IMServiceBinder binder = new IMServiceBinder();
	private final List<MessageInfo> sentMessages = new ArrayList<MessageInfo>();
	private IMDbManager dbManager;
	private IMLoginManager loginManager;
	private IMRecentSessionManager recentSessionManager;

	public class IMServiceBinder extends Binder {
		public IMService getService() {
			return IMService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dbManager = new IMDbManager(this);
		loginManager = new IMLoginManager(this, dbManager);
		recentSessionManager = new IMRecentSessionManager();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public IMLoginManager getLoginManager() {
		return loginManager;
	}

	public IMDbManager getDbManager() {
		return dbManager;
	}

	public IMRecentSessionManager getRecentSessionManager() {
		return recentSessionManager;
	}

	/**
	 * Once logged in: keeps the message, puts its session on top of the recent list and acknowledges it by
	 * broadcast. Before a login nothing is sent.
	 */
	public void sendMessage(int sessionType, MessageInfo msg) {
		if (!loginManager.isLoggedIn()) {
			return;
		}
		sentMessages.add(msg);
		msg.setMsgId(sentMessages.size());
		recentSessionManager.onMessageSent(msg.getSessionId(), sessionType);
		Intent ack = new Intent(ACTION_MSG_ACK);
		ack.setPackage(getPackageName());
		ack.putExtra(EXTRA_SESSION_ID, msg.getSessionId());
		ack.putExtra(EXTRA_MSG_ID, msg.getMsgId());
		sendBroadcast(ack);
	}
}

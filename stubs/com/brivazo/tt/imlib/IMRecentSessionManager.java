// Stand-in for the IM library (brivazo tt): the sessions messages went to, most recent first (in memory).
package com.brivazo.tt.imlib;

import com.brivazo.tt.entity.RecentInfo;

import java.util.ArrayList;
import java.util.List;

public class IMRecentSessionManager {
	private final List<RecentInfo> recentSessions = new ArrayList<RecentInfo>();

	public List<RecentInfo> getRecentSessionList() {
		return new ArrayList<RecentInfo>(recentSessions);
	}

	/** Moves the session to the top of the list. */
	public void onMessageSent(String sessionId, int sessionType) {
		for (int i = 0; i < recentSessions.size(); i++) {
			RecentInfo info = recentSessions.get(i);
			if (info.getSessionType() == sessionType && info.getEntityId().equals(sessionId)) {
				recentSessions.remove(i);
				break;
			}
		}
		recentSessions.add(0, new RecentInfo(sessionId, sessionType));
	}
}

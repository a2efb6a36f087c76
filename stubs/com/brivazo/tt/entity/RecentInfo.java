// Stand-in for the IM library (brivazo tt): a session in the recent list (type 0 = one-to-one chat).
package com.brivazo.tt.entity;

public class RecentInfo {
	private final String entityId;
	private final int sessionType;

	public RecentInfo(String entityId, int sessionType) {
		this.entityId = entityId;
		this.sessionType = sessionType;
	}

	public String getEntityId() {
		return entityId;
	}

	public int getSessionType() {
		return sessionType;
	}
}

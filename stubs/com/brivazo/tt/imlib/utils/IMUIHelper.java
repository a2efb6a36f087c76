// Stand-in for the IM library (brivazo tt): UI helpers; here only the session a screen works on.
package com.brivazo.tt.imlib.utils;

public class IMUIHelper {

	private IMUIHelper() {
	}

	public static class SessionInfo {
		private final String sessionId;
		private final int sessionType;

		public SessionInfo(String sessionId, int sessionType) {
			this.sessionId = sessionId;
			this.sessionType = sessionType;
		}
	}
}

// Stand-in for the IM library (brivazo tt): the in-memory cache of the session being chatted in.
package com.brivazo.tt.cache.biz;

import com.brivazo.tt.imlib.utils.IMUIHelper;

public class CacheHub {
	private static final CacheHub INSTANCE = new CacheHub();

	private IMUIHelper.SessionInfo sessionInfo;

	private CacheHub() {
	}

	public static CacheHub getInstance() {
		return INSTANCE;
	}

	public void setSessionInfo(IMUIHelper.SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}
}

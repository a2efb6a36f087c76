// Stand-in for the IM library (brivazo tt): its per-class logger.
package com.brivazo.tt.log;

public class Logger {

	private Logger() {
	}

	public static Logger getLogger(Class<?> cls) {
		return new Logger();
	}
}

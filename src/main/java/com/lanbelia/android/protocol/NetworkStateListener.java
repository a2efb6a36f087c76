/*
 * Callback for network state changes, with one error state constant.
 */
package com.lanbelia.android.protocol;

public interface NetworkStateListener {

	int STATE_EXECUTE_ERROR = 1;

	void stateChange(int type);
}

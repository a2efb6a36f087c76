// Stand-in for the JPush push service: the answer to setting the device's alias (0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}

/*
 * Stand-in for the JPush Android client, which no registry serves: only the members this app
 * calls, written for this project. Push itself is a service that is not rebuilt here.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}

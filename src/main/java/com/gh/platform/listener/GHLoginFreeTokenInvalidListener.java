package com.gh.platform.listener;

import java.util.HashMap;

public interface GHLoginFreeTokenInvalidListener {
	// 免密登录的会话失效，action 中有 userId 与 username
	void onLoginFreeTokenInvalidListener(HashMap<String, Object> action);
}

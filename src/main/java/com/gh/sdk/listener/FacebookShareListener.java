package com.gh.sdk.listener;

public interface FacebookShareListener {
	// 1 成功，2 取消，-1 失败
	void onFacebookShare(int result);
}

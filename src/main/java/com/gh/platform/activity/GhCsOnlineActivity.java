/*
 * Reuses the web page activity with a different url. The url is built from the gh_cs_online_url
 * resource, the serverCode entry of the PROXY_INTENT_DATA map, the game code meta-data and the
 * saved user id.
 */
package com.gh.platform.activity;

import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

import java.util.HashMap;

/**
 * 在线客服：网页，带服务器、游戏与用户
 */
public class GhCsOnlineActivity extends GhWebPayActivity {

	@Override
	public String getUrl() {
		HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("PROXY_INTENT_DATA");
		GHInfoUser user = GHAppInfo.getInstance().getUserInfo(this);
		// With no saved user, the userid parameter is left empty.
		return ResLoader.getString(this, "gh_cs_online_url") + "?servercode=" + map.get("serverCode")
				+ "&gamecode=" + GHAppInfo.getInstance().getGameCode(this)
				+ "&userid=" + (user == null ? "" : user.getUserid());
	}
}

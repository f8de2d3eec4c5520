/*
 * Fetches the payment channels available to the signed-in player and splits them into display
 * pages. getPayList sends request 405 only when user info is saved. jsonRequestHandle parses the
 * reply's "data" array, pages it with getAllList, and puts the pages and the request bean into the
 * map.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gh.core.GHApplication;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GHPayAction extends GHAction {

	public GHPayAction(Context context) {
		super(context);

	}
	
	/**
	 * 获取支付方式列表
	 * @param serverCode
	 * @param level
	 */
	public void getPayList(String serverCode, String level) {
		GHInfoUser mInfoUser = GHAppInfo.getInstance().getUserInfo(context);
		// With no saved user, nothing is sent and no handler runs.
		if (mInfoUser != null) {
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			String gameCode = GHAppInfo.getInstance().getGameCode(context);
			String language = GHAppInfo.getInstance().getLanguage(context);
			String platform = GHAppInfo.getInstance().getPlatform(context);
			String sessionid = mInfoUser.getSessionid();
			String token = mInfoUser.getToken();
			GHApplication.getInstance().getPackageName();
			String timeStamp = GHTimeUtil.getTimestamp();
			bodyMap.put("gamecode", gameCode);
			bodyMap.put("language", language);
			bodyMap.put("platform", platform);
			bodyMap.put("comefrom", "android");
			bodyMap.put("sessionid", sessionid);
			bodyMap.put("token", token);
			bodyMap.put("servercode", serverCode);
			bodyMap.put("timestamp", timeStamp);
			bodyMap.put("level", level);
			GHPostBean postBean = new GHPostBean("https://data.sdkportal.example/payChannel/getGamePayChannel", 405, bodyMap);
			postBean.setTime(30000);
			jsonRequest(postBean);
		}
	}
	
	/**
	 * Each page holds at most four entries. When a fifth entry would be added, the page's last
	 * entry moves to the next page and a "more" item takes its place. Example with Google Pay
	 * enabled and items a to e: pages [G, a, b, more] and [c, d, e]. The last page never gets a
	 * "more" item. Null or empty input gives one page holding only the Google item, or an empty
	 * page.
	 */
	public List<List> getAllList(List<GHPayItem> array){
		List<List> datas = new ArrayList<List>();
		List<GHPayItem> _list = new ArrayList<GHPayItem>();
		boolean gpPayEnable = GHLib.getInstance().getConfigSP(context).getGPPayEnable();
		if(gpPayEnable){
			GHPayItem mGooglePayItem = new GHPayItem();
			// Item types: 0 is the Google entry, 1 a server channel, 2 the "more" entry.
			mGooglePayItem.setType(0);
			mGooglePayItem.setName(ResLoader.getString(context, "gh_gp_title"));
			_list.add(mGooglePayItem);

		}
		GHPayItem mMorePayItem = new GHPayItem();
		mMorePayItem.setType(2);
		mMorePayItem.setName(ResLoader.getString(context, "gh_pay_more"));

		if (array != null && !array.isEmpty()) {
			int i = 0;
			for (GHPayItem payItem : array) {
				if (_list.size() >= 4) {
					GHPayItem lastItem = _list.remove(_list.size() - 1);
					_list.add(mMorePayItem);
					datas.add(_list);
					_list = new ArrayList<GHPayItem>();
					_list.add(lastItem);
				}

				payItem.setType(1);
				_list.add(payItem);
				i++;

				// The counter detects the final item, so the open page is added exactly once, on
				// the loop's last step.
				if (i == array.size()) {
					datas.add(_list);
				}

			}
		} else {
			datas.add(_list);
		}

		return datas;

	}
	
	@Override
	public void jsonRequestHandle(JSONObject json, int requestCode, int errorCode, GHPostBean postBean) {
		if(requestCode == 405){
			// Parsing and paging run whatever the errorCode.
			List<GHPayItem> parseArray = JSON.parseArray(json.optString("data"), GHPayItem.class);
			List<List> allList = getAllList(parseArray);
			map.put("items", allList);
			map.put("bean", postBean);
		}
		GHLog.log("");
	}

	@Override
	public void requestFailed(VolleyError error, int requestCode, GHPostBean postBean) {
		GHLog.log("");
	}
}

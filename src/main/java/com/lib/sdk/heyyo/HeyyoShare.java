/*
 * Implements sharing and invites through HYSDK's share and invite calls. shareImage fills share
 * content from the title, description, image and messageExt link. After a successful share, the
 * listener shows a toast and, on a new thread, reports the role and server ids from the analysis
 * module through sendGet. invite builds invite content from the link, preview image and
 * description.
 */
package com.lib.sdk.heyyo;

import android.app.Activity;
import android.os.Bundle;

import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.listener.FacebookAppInviteListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.GHToast;
import com.hy.sdk.HYSDK;
import com.scx.lib.SDKCenter;
import com.scx.lib.ShareSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeyyoShare extends ShareSDK {

	public void onCreate(Bundle savedInstanceState, Activity act) {
		super.onCreate(savedInstanceState, act);
		
	}
	
	@Override
	public void shareImage(String shareImage, String thumbImage, String tagName, String description, String title,  String messageExt, String action, int scene, int shareType) {

		ShareFacebookContent content = new ShareFacebookContent();

		content.setTitle(title);

		content.setDescription(description);

		content.setImageURL(shareImage);

		// messageExt is sent as the link URL of the shared content.
		content.setLinkUrl(messageExt);

		HYSDK.facebookShare(getGameActivity(), content, mFacebookShareListener);
	}
	
	private FacebookShareListener mFacebookShareListener = new FacebookShareListener() {
		@Override
		public void onFacebookShare(int result) {
			if (result == 1) {
				GHToast.showToast(getGameActivity(), "分享成功");
				// The report runs on its own thread so the blocking GET in sendGet stays off the
				// thread that delivered the callback.
				new Thread(new Runnable() {
					@Override
					public void run() {
                        // Looks up the analysis module by class name and casts it to read the role
                        // and server ids.
                        HeyyoAnalysis facebookHeyyoAnalysis = (HeyyoAnalysis) SDKCenter.gameAnalysis().get(HeyyoAnalysis.class.getName());
						// For role r1 on server s2 this builds event_id=0&role_id=r1&server_id=s2.
						String param = String.format("event_id=%s&role_id=%s&server_id=%s", "0", facebookHeyyoAnalysis.getRoleId(), facebookHeyyoAnalysis.getRoleServerId());
                        HeyyoShare.sendGet("http://gm.example/index.php?s=/Api/Facebook/fb_share_android", param);
					}
				}).start();
			} else if (result == 2){
				GHToast.showToast(getGameActivity(), "分享取消");
			} else if (result == -1) {
				GHToast.showToast(getGameActivity(), "分享失败");
			}
		}
	};

	public static String sendGet(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {
			// The parameters are joined with & rather than ?, so url must already carry a query
			// string, as the share report's does.
			String urlNameString = url + "&" + param;
			URL realUrl = new URL(urlNameString);
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			conn.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = conn.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				System.out.println(key + "--->" + map.get(key));
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined without separators, so a two-line body of a and b comes back as
				// ab.
				result += line;
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the caller gets whatever text was read
			// before it, possibly an empty string.
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}


	@Override
	public void invite(String firebaseUrl, String description, String imageUrl, HashMap<String,String> jsonobj) {
		super.invite(firebaseUrl,description,imageUrl,jsonobj);
		FacebookAppInviteContent inviteContent = new FacebookAppInviteContent();
		//FB-invite 相关设置
        inviteContent.setAppLinkUrl(firebaseUrl);
        inviteContent.setPreviewImageUrl(imageUrl);
        inviteContent.setPromotionDetailsMsg(description);

		HYSDK.faceBookAppInvite(getGameActivity(), inviteContent, mFacebookAppInviteListener);
	}

	private FacebookAppInviteListener mFacebookAppInviteListener = new FacebookAppInviteListener() {
		@Override
		public void onResult(int code, String msg) {
			// Codes other than 200 are ignored without any message.
			if (code == 200) {
				GHToast.showToast(getGameActivity(), "邀请成功");
			}

		}
	};
}

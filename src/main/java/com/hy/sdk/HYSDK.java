/*
 * Static entry points for the game. Most calls either store a game listener in the GHLib singleton
 * and open an SDK screen through GHPluginActivityHelper, or act at once and report through the
 * listener passed in. GHBaseActivity.handlerCallback, for example, reads the pay listener stored
 * here.
 */
package com.hy.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.facebook.share.AppInviteDialog;
import com.facebook.share.ShareDialog;
import com.gh.platform.action.GHCoinAction;
import com.gh.platform.activity.GhLoginActivity;
import com.gh.platform.activity.GhSingleGooglePlayActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.listener.CheckServerListener;
import com.gh.sdk.listener.FacebookAppInviteListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 对外接口
 */
public class HYSDK {

	/**
	 * 初始化：配置了游戏代码时成功
	 */
	public static void start(Activity activity, StartListener listener) {
		// Only a non-null game code leads to onSuccess.
		if (GHAppInfo.getInstance().getGameCode(activity) != null) {
			listener.onSuccess();
		} else {
			listener.onExit();
		}
	}

	public static void handlerStart(int requestCode, int resultCode, Intent data, StartListener listener) {
		// Calls onExit whatever the request and result codes are.
		listener.onExit();
	}

	public static void handlerLoginListener(LoginListener listener) {
		GHLib.getInstance().setLoginListener(listener);
	}

	public static void handlerMemberListener(MemberListener listener) {
		GHLib.getInstance().setMemberListener(listener);
	}

	public static void handlerPayListener(PayListener listener) {
		GHLib.getInstance().setPayListener(listener);
	}

	public static void login(Activity activity, LoginListener listener) {
		// Stored before the launch, so the listener is already in GHLib when the login screen
		// runs.
		GHLib.getInstance().setLoginListener(listener);
		GHPluginActivityHelper.startActivity(activity, new Intent(activity, GhLoginActivity.class));
	}

	/**
	 * 保存用户选择的服务器
	 */
	public static void checkServer(Activity activity, HashMap<String, String> map, CheckServerListener listener) {
		Server server = new Server();
		// A map without serverCode still saves and reports a Server whose code is null.
		server.setServercode(map.get("serverCode"));
		// Saved before the callback fires.
		GHAppInfo.getInstance().saveServer(activity, server);
		listener.onCheckServer(server);
	}

	/**
	 * 会员中心：当前账号，可登出
	 */
	public static void memberCenter(Activity activity, final MemberListener listener) {
		GHInfoUser user = GHLib.getInstance().getUserInfo(activity);
		// With no saved user the message is empty. The logout button only calls listener.onLogout,
		// and the close button just dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(ResLoader.getString(activity, "gh_member_center"))
				.setMessage(user == null ? "" : user.getShowname())
				.setPositiveButton(ResLoader.getString(activity, "gh_logout"), (d, w) -> listener.onLogout())
				.setNegativeButton(ResLoader.getString(activity, "gh_close"), null).show();
	}

	public static void logout(Activity activity) {
		// Only clears the login_free flag; no MemberListener is called.
		GHLib.getInstance().getConfigSP(activity).setLoginFree(false);
	}

	public static void saveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
		GHInfoUser user = GHLib.getInstance().getUserInfo(activity);
		// With no saved user, the role is dropped without notice.
		if (user != null) {
			GHRoleIdInfo role = new GHRoleIdInfo();
			role.setRoleId(roleId);
			role.setRoleName(roleName);
			role.setRoleLevel(roleLevel);
			// Stored under the current user's id.
			GHAppInfo.getInstance().saveRoleInfo(activity, user.getUserid(), role);
		}
	}

	public static void newRoleName(Activity activity, String roleId, String roleName) {
		// Same as saveRoleName, with a null level.
		saveRoleName(activity, roleId, roleName, null);
	}

	public static void appsFlyerEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
		AppsFlyerLib.getInstance().logEvent(activity, eventName, eventValue);
	}

	/**
	 * 补发未完成的充值
	 */
	public static void checkPurchase(Activity activity) {
		new GHCoinAction(activity).start();
	}

	public static void singlePay(Activity activity, HashMap<String, String> map, PayListener listener) {
		// Stored so GHBaseActivity.handlerCallback can deliver the pay result.
		GHLib.getInstance().setPayListener(listener);
		Intent intent = new Intent(activity, GhSingleGooglePlayActivity.class);
		// The whole map travels under PROXY_INTENT_DATA, the same extra key that CsCenterTest
		// uses.
		intent.putExtra("PROXY_INTENT_DATA", map);
		GHPluginActivityHelper.startActivity(activity, intent);
	}

	public static void facebookShare(Activity activity, ShareFacebookContent content, FacebookShareListener listener) {
		boolean shared = ShareDialog.share(activity, content.getLinkUrl(), content.getTitle(), content.getDescription(),
				content.getImageURL());
		// Only 1 or -1 is ever sent here; the cancel code 2 never is.
		listener.onFacebookShare(shared ? 1 : -1);
	}

	public static void faceBookAppInvite(Activity activity, FacebookAppInviteContent content, FacebookAppInviteListener listener) {
		boolean sent = AppInviteDialog.show(activity, content.getAppLinkUrl(), content.getPreviewImageUrl(),
				content.getPromotionDetailsMsg());
		// Sends 200 and ok when the dialog was shown, and -1 and failed otherwise.
		listener.onResult(sent ? 200 : -1, sent ? "ok" : "failed");
	}
}

/*
 * Tests of the framework plugins hosted by SDKCenter in a plain activity. host sets role r1/Hero
 * on server s7, starts SDKCenter with the channel "google" and the given plugins, and calls
 * onCreate. Results are read back from log lines under the tags SDKCenter, AppsFlyer,
 * YundingKeyData and Bugly, and matched by prefix or compared in full. Account, purchase and share
 * flows build the activities the plugins start and then wait for the matching SDKCenter report.
 */
package com.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.gh.SdkTest;
import com.gh.platform.action.GHPayAction;
import com.gh.platform.activity.GhLoginActivity;
import com.gh.platform.activity.GhPayActivity;
import com.gh.platform.activity.GhSingleGooglePlayActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.util.GHCoinUtil;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;
import com.lib.sdk.bugly.BuglyBugReport;
import com.lib.sdk.heyyo.HeyyoAccount;
import com.lib.sdk.heyyo.HeyyoAnalysis;
import com.lib.sdk.heyyo.HeyyoPurchase;
import com.lib.sdk.heyyo.HeyyoShare;
import com.lib.sdk.key_data.KeyData;
import com.scx.lib.GameAnalysisSDK;
import com.scx.lib.SDKBase;
import com.scx.lib.SDKCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PluginsTest extends SdkTest {
	private Activity game;
	/**
	 * SDKCenter is given this map itself, and the Mage and Druid asserts show that later commits
	 * see entries changed after host.
	 */
	private final HashMap<String, String> role = new HashMap<String, String>();

	private void host(SDKBase... plugins) {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		role.put("roleId", "r1");
		role.put("roleName", "Hero");
		role.put("serverId", "s7");
		SDKCenter.setRoleData(role);
		SDKCenter.init(game, "google", plugins);
		SDKCenter.onCreate(null);
	}

	private static List<String> logs(String tag) {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			list.add(item.msg);
		}
		return list;
	}

	private static boolean reported(String event) {
		return logs("SDKCenter").stream().anyMatch(m -> m.startsWith(event));
	}

	@Test
	public void accountLogsInThroughTheScreenChecksTheServerAndLogsOut() {
		HeyyoAccount account = new HeyyoAccount();
		host(account);
		account.login();
		// Finishing the login screen without logging in reports loginFinished with a message
		// instead of null.
		Robolectric.buildActivity(GhLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get().finish();
		assertTrue(reported("loginFinished 登录失败！"));
		account.login();
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(GhLoginActivity.class.getName(), opened.getComponent().getClassName());
		GhLoginActivity login = Robolectric.buildActivity(GhLoginActivity.class, opened).setup().get();
		login.findViewById(ResLoader.getId(app, "id", "gh_login_guest")).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A successful guest login reports loginFinished with null.
		waitFor(() -> reported("loginFinished null"));
		GHInfoUser user = GHAppInfo.getInstance().getUserInfo(app);
		assertEquals(user.getUserid(), account.getAccountId());
		// The server code saved for the user comes from the role data's serverId.
		assertEquals("s7", GHAppInfo.getInstance().getServer(app).getServercode());

		account.logout();
		// logout reports the user id first and then logoutFinished.
		assertTrue(reported("logout " + user.getUserid()));
		assertTrue(reported("logoutFinished"));

		account.gotoUserCetner();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The user-centre dialog's positive button logs out again, giving a second logoutFinished.
		assertEquals(2, logs("SDKCenter").stream().filter(m -> m.equals("logoutFinished")).count());
	}

	@Test
	public void withoutAGameCodeStartReportsExitAndLoginDoesNothing() {
		// Without the GH_GAME_CODE meta-data, start-up shows a toast and later login calls start
		// no activity.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.remove("GH_GAME_CODE");
		HeyyoAccount account = new HeyyoAccount();
		host(account);
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		account.login();
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void anInvalidSessionLogsTheFrameworkAccountOut() throws Exception {
		host(new HeyyoAccount());
		GHInfoUser user = loginAsGuest();
		user.setSessionid("expired");
		GHAppInfo.getInstance().saveUserInfo(app, user);
		// Any request made with the expired session makes the account plugin report a logout.
		new GHPayAction(app).getPayList("s1", "1");
		waitFor(() -> reported("logout"));
	}

	@Test
	public void analysisSavesTheRoleAndSendsEveryTenthLevel() throws Exception {
		host(new HeyyoAnalysis());
		loginAsGuest();
		role.put("roleName", "Mage");
		SDKCenter.commitAnalysis(GameAnalysisSDK.LOGIN);
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("level", "1");
		GhPayActivity pay = Robolectric.buildActivity(GhPayActivity.class,
				new Intent(app, GhPayActivity.class).putExtra("PROXY_INTENT_DATA", extras)).setup().get();
		// The role name saved by the LOGIN commit is the one shown on the pay screen.
		assertEquals("Role: Mage", ((TextView) pay.findViewById(ResLoader.getId(app, "id", "gh_pay_rolename"))).getText().toString());

		role.put("roleName", "Druid");
		SDKCenter.commitAnalysis(GameAnalysisSDK.REGISTER);
		assertEquals("Druid", GHAppInfo.getInstance().getRoleInfo(app).getRoleName());

		role.put("roleLevel", "20");
		SDKCenter.commitAnalysis(GameAnalysisSDK.LEVEL_UP);
		role.put("roleLevel", "21");
		SDKCenter.commitAnalysis(GameAnalysisSDK.LEVEL_UP);
		List<String> events = logs("AppsFlyer");
		// Of the two level-ups, only level 20 produces an AppsFlyer event, so level 21 sends
		// nothing.
		assertEquals(1, events.size());
		assertTrue(events.get(0).startsWith("logEvent af_level_achieved_20 "));
	}

	private void buy(HeyyoPurchase purchase, String product) {
		purchase.buy(product);
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(GhSingleGooglePlayActivity.class.getName(), opened.getComponent().getClassName());
		// Setting up the single-product activity runs the purchase, and its result comes back
		// through the purchase plugin as purchaseFinish.
		Robolectric.buildActivity(GhSingleGooglePlayActivity.class, opened).setup();
		waitFor(() -> reported("purchaseFinish " + product));
	}

	@Test
	public void purchaseBuysTheProductAndResendsStoredPurchases() throws Exception {
		HeyyoPurchase purchase = new HeyyoPurchase();
		host(purchase);
		String userId = loginAsGuest().getUserid();
		buy(purchase, "gem60");
		// Without setPaid, gem60 finishes with a failure message rather than null.
		assertTrue(reported("purchaseFinish gem60 儲值失敗"));
		IabHelper.setPaid(true);
		buy(purchase, "gem300");
		assertTrue(reported("purchaseFinish gem300 null"));
		assertEquals(300, server.getPoints(userId));

		GHCoinUtil.save(app, new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"gh.gem.60\",\"purchaseState\":0}"), true, null);
		purchase.callFunction("prePurchase");
		// prePurchase sends the stored gem60 purchase, taking the points from 300 to 360.
		waitFor(() -> server.getPoints(userId) == 360);
	}

	@Test
	public void shareWithALinkReportsToTheGmServer() {
		HeyyoShare share = new HeyyoShare();
		host(share, new HeyyoAnalysis());
		// The HTTP proxy properties send the GM report to the fake server. They are cleared in
		// finally so that no later request goes through it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			share.shareImage("img", "thumb", "tag", "desc", "title", "https://game.example/share", "action", 0, 0);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			waitFor(() -> !server.getGmReports().isEmpty());
			assertEquals("s=/Api/Facebook/fb_share_android&event_id=0&role_id=r1&server_id=s7", server.getGmReports().get(0));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// An empty link makes the share fail with a toast, while invite shows its success toast.
		share.shareImage("img", "thumb", "tag", "desc", "title", "", "action", 0, 0);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		share.invite("https://game.example/invite", "desc", "img", new HashMap<String, String>());
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keyDataSendsUserInfoByItsNumberRulesAndEachEvent() {
		HeyyoAccount account = new HeyyoAccount();
		KeyData keyData = new KeyData();
		keyData.setAppInfo("1001", "key");
		// 3000000000 is above Integer.MAX_VALUE (2147483647). The full userInfo line below shows
		// how this level, the VIP level and both gender flags are written.
		role.put("roleLevel", "3000000000");
		role.put("vipLevel", "5");
		role.put("male", "true");
		role.put("female", "true");
		host(account, keyData);
		account.setAccountId("u1");
		SDKCenter.commitAnalysis(GameAnalysisSDK.LOGIN);
		SDKCenter.commitAnalysis(GameAnalysisSDK.REGISTER);
		SDKCenter.commitAnalysis(GameAnalysisSDK.LOGOUT);
		keyData.traceMissionId("m1");
		keyData.commitPurchaseOk(null);
		List<String> logs = logs("YundingKeyData");
		assertEquals("init 1001 key", logs.get(0));
		assertEquals("userInfo u1,r1,Hero,2,,0,5,0,s7,null,0,0,0", logs.get(1));
		assertEquals("login", logs.get(2));
		assertTrue(logs.contains("register"));
		assertTrue(logs.contains("logout"));
		assertTrue(logs.contains("mission m1,Main1,1,1,-1"));
		// commitPurchaseOk(null) logs getChannel as its last line.
		assertEquals("getChannel", logs.get(logs.size() - 1));

		KeyData wrong = new KeyData();
		// onCreate parses the app id as a number, so "app-1" throws NumberFormatException.
		wrong.setAppInfo("app-1", "key");
		try {
			wrong.onCreate(null, game);
			throw new AssertionError("accepted a non-number app id");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void buglyReportsWithTheAccountsChannel() {
		BuglyBugReport bugly = new BuglyBugReport();
		bugly.setAppId("b1");
		host(new HeyyoAccount(), bugly);
		bugly.prepare();
		bugly.setUserIdentifier("u1");
		bugly.setUserValue("vip", "5");
		bugly.setTag(3);
		bugly.reportException(new IllegalStateException("x"));
		bugly.reportExceptionWithCategory(4, "n", "reason", "stack", "extra", false);
		// Bugly gets its channel from the account plugin's "google" channel, and every call logs
		// one line in call order.
		assertEquals("[init b1 channel google, userId u1, userData vip=5, tag 3, exception java.lang.IllegalStateException: x, "
				+ "gameException 4 n reason stack false]", logs("Bugly").toString());
	}
}

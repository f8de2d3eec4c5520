/*
 * Robolectric base class for SDK tests. Before each test it starts a GHSdkServer, points the
 * gh.server system property at its port, and makes com.google.android.gms appear installed. After
 * each test it clears the IabHelper paid flag and stops the server. waitFor and idle run the main
 * looper. loginAsGuest performs a real HTTP guest login and saves the resulting user, server and
 * role.
 */
package com.gh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.stub.GHSdkServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs each test against a fresh SDK server stand-in, with gh.server pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected GHSdkServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		// Created with 0, so the URL below takes its port from getPort rather than a fixed number.
		server = new GHSdkServer(0);
		server.start();
		System.setProperty("gh.server", "http://127.0.0.1:" + server.getPort());
		app = RuntimeEnvironment.getApplication();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
	}

	@After
	public void stopServer() {
		// Resets the static paid flag so one test's purchase does not carry into the next test.
		IabHelper.setPaid(false);
		server.stop();
	}

	/** Idles the main looper until the condition holds (replies come on worker threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// The do-while checks at least once even if the 10 second deadline has already passed.
		// Each round idles the looper, checks the condition, then sleeps 10 ms.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** A guest login on the server, saved with server s1 and role r1 as a login and the game save them. */
	protected GHInfoUser loginAsGuest() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("gh.server") + "/user/tourLogin").openConnection();
		// setDoOutput switches the connection to POST with the form body below.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("machineid=test-machine".getBytes());
		}
		JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes()));
		GHInfoUser user = new GHInfoUser();
		user.setUserid(reply.getString("userid"));
		user.setShowname(reply.getString("showname"));
		user.setSessionid(reply.getString("sessionid"));
		user.setToken(reply.getString("token"));
		// Only the reply fields are copied, so loginType stays 0.
		GHAppInfo.getInstance().saveUserInfo(app, user);
		GHServerInfo s = new GHServerInfo();
		s.setServercode("s1");
		GHAppInfo.getInstance().saveServer(app, s);
		GHRoleIdInfo role = new GHRoleIdInfo();
		role.setRoleId("r1");
		// No level is set, so it stays null.
		role.setRoleName("Hero");
		GHAppInfo.getInstance().saveRoleInfo(app, user.getUserid(), role);
		return user;
	}
}

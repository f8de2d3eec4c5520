/*
 * Drives the SDK end to end inside Robolectric. A local GHSdkServer answers the HTTP posts, and a
 * resumed Activity acts as the game. SDKCenter receives the plug-ins, then onCreate and login run.
 * The gh.server system property must be set before any request, because GHAction.serverUrl reads
 * it on every post.
 */
package com.gh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.gh.stub.GHSdkServer;
import com.lib.sdk.bugly.BuglyBugReport;
import com.lib.sdk.heyyo.HeyyoAccount;
import com.lib.sdk.heyyo.HeyyoAnalysis;
import com.lib.sdk.heyyo.HeyyoPurchase;
import com.lib.sdk.heyyo.HeyyoShare;
import com.lib.sdk.key_data.KeyData;
import com.scx.lib.SDKCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example game host: starts the SDK server stand-in, hands the plug-ins to the framework
 * stand-in, calls their onCreate and the account's login, and prints what opened.
 * Run it with: mvn -B test -Dtest=ExampleGameHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameHost {

	@Test
	public void run() throws Exception {
		// Robolectric's log output goes to standard out, so SDK logging appears next to the final
		// print.
		ShadowLog.stream = System.out;
		// Port 0 is passed in, and the port actually in use is read back from getPort after start.
		GHSdkServer server = new GHSdkServer(0);
		server.start();
		System.setProperty("gh.server", "http://127.0.0.1:" + server.getPort());
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// After this call the shadow package manager reports a package with this name as
		// installed.
		shadowOf(game.getPackageManager()).installPackage(gms);

		KeyData keyData = new KeyData();
		keyData.setAppInfo("1001", "example-key");
		BuglyBugReport bugly = new BuglyBugReport();
		bugly.setAppId("example-bugly");
		SDKCenter.init(game, "google", new HeyyoAccount(), new HeyyoAnalysis(), new HeyyoPurchase(), new HeyyoShare(),
				keyData, bugly);
		SDKCenter.onCreate(null);
		SDKCenter.account().login();

		// The shadow returns the next intent started from the game activity, or null when nothing
		// was started.
		Intent opened = shadowOf(game).getNextStartedActivity();
		System.out.println("Opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
		server.stop();
	}
}

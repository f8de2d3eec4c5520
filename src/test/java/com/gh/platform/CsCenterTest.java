/*
 * Drives GhCsCenterActivity through Robolectric. With a guest login and server code s1, it checks
 * the email, online chat, wallet helper and back buttons. With no server code, it expects an error
 * toast containing 401 and a closing screen.
 */
package com.gh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gh.SdkTest;
import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.platform.activity.GhCsEmailActivity;
import com.gh.platform.activity.GhCsOnlineActivity;
import com.gh.platform.dialog.GoogleWalletHelperDialog;
import com.gh.utils.ResLoader;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CsCenterTest extends SdkTest {

	private GhCsCenterActivity open(HashMap<String, String> extras) {
		Intent intent = new Intent(app, GhCsCenterActivity.class).putExtra("PROXY_INTENT_DATA", extras);
		// setup runs create, start and resume before the activity is returned.
		return Robolectric.buildActivity(GhCsCenterActivity.class, intent).setup().get();
	}

	private void click(Activity activity, String id) {
		// Looks up the view by id name, the same names GHViewHolder uses to bind fields.
		activity.findViewById(ResLoader.getId(app, "id", id)).performClick();
	}

	@Test
	public void emailOnlineHelperAndBack() throws Exception {
		String userId = loginAsGuest().getUserid();
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("serverCode", "s1");
		GhCsCenterActivity cs = open(extras);

		click(cs, "gh_email");
		// getNextStartedActivity consumes started intents in order, so each click is checked
		// before the next one.
		Intent email = shadowOf(cs).getNextStartedActivity();
		assertEquals(GhCsEmailActivity.class.getName(), email.getComponent().getClassName());
		GhCsEmailActivity mail = Robolectric.buildActivity(GhCsEmailActivity.class, email).setup().get();
		// Setting up the email screen starts the SENDTO intent by itself, with no click needed.
		Intent send = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		assertEquals("mailto:service@sdkportal.example", send.getDataString());

		click(cs, "gh_online");
		Intent online = shadowOf(cs).getNextStartedActivity();
		GhCsOnlineActivity chat = Robolectric.buildActivity(GhCsOnlineActivity.class, online).setup().get();
		// The chat screen's WebView is the first child of the content root.
		WebView web = (WebView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
		// The loaded URL must carry server code s1, the game code and the guest's user id.
		assertEquals("https://service.sdkportal.example/online?servercode=s1&gamecode=demo_game&userid=" + userId,
				shadowOf(web).getLastLoadedUrl());

		click(cs, "gh_gp_hlper");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof GoogleWalletHelperDialog);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		click(cs, "gh_header_back");
		assertTrue(cs.isFinishing());
	}

	@Test
	public void dataWithoutServerCodeClosesWithError401() {
		GhCsCenterActivity cs = open(new HashMap<String, String>());
		// 401 is formatted into the toast, which matches GHBaseActivity.showParamsError.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
		assertTrue(cs.isFinishing());
	}
}

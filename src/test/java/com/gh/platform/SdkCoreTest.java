/*
 * Tests of SDK parts that run without a finished login flow: the plugin activity helper, paging of
 * pay channels, handling of network failures, and resending of stored Google Play purchases. Most
 * tests use the fake server, and some stop it to force connection failures. Results are read from
 * started intents, toasts, dialogs and the points the server has credited.
 */
package com.gh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.gh.SdkTest;
import com.gh.core.GHPostBean;
import com.gh.platform.action.GHAction;
import com.gh.platform.action.GHCoinAction;
import com.gh.platform.action.GHPayAction;
import com.gh.platform.activity.GhPayActivity;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCoinUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SdkCoreTest extends SdkTest {

	@Test
	public void pluginHelperStartsPlainlyOrThroughTheProxy() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GHPluginActivityHelper.startActivity(host, new Intent(host, GhPayActivity.class));
		assertEquals(GhPayActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// Setting the GH_PROXY meta-data to true makes the helper start the host's own class and
		// pass the target class name in the PROXY_CLASS_NAME extra.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putBoolean("GH_PROXY", true);
		GHPluginActivityHelper.startActivity(host, new Intent(host, GhPayActivity.class));
		Intent proxied = shadowOf(host).getNextStartedActivity();
		assertEquals(Activity.class.getName(), proxied.getComponent().getClassName());
		assertEquals(GhPayActivity.class.getName(), proxied.getStringExtra("PROXY_CLASS_NAME"));
	}

	/**
	 * Joins each page's item names with spaces, so seven channels read "[Google Play w1 w2 More,
	 * w3 w4 w5 More, w6 w7]".
	 */
	private static List<String> names(List<List> pages) {
		List<String> names = new ArrayList<String>();
		for (List page : pages) {
			StringBuilder b = new StringBuilder();
			for (Object item : page) {
				b.append(((GHPayItem) item).getName()).append(' ');
			}
			names.add(b.toString().trim());
		}
		return names;
	}

	private static List<GHPayItem> channels(int count) {
		List<GHPayItem> list = new ArrayList<GHPayItem>();
		for (int i = 1; i <= count; i++) {
			GHPayItem item = new GHPayItem();
			item.setName("w" + i);
			list.add(item);
		}
		return list;
	}

	@Test
	public void payPagesHoldFourWithMoreLeadingToTheRest() {
		GHPayAction action = new GHPayAction(app);
		assertEquals("[Google Play]", names(action.getAllList(null)).toString());
		assertEquals("[Google Play]", names(action.getAllList(channels(0))).toString());
		assertEquals("[Google Play w1 w2 w3]", names(action.getAllList(channels(3))).toString());
		// Each page has four cells. A page that isn't last gives its fourth cell to More: with
		// Google Play and seven channels, page one shows GP, w1, w2 and More, page two w3 to w5
		// and More, and the last page w6 and w7. Three channels fit on one page without More.
		assertEquals("[Google Play w1 w2 More, w3 w4 w5 More, w6 w7]", names(action.getAllList(channels(7))).toString());
	}

	@Test
	public void aNetworkFailureReachesRequestFailedWithAToast() {
		server.stop();
		// A one-element array lets the anonymous subclass hand the error back to the test.
		final VolleyError[] error = new VolleyError[1];
		GHAction action = new GHAction(app) {
			@Override
			public void jsonRequestHandle(JSONObject json, int requestCode, int status, GHPostBean bean) {
			}

			@Override
			public void requestFailed(VolleyError e, int requestCode, GHPostBean bean) {
				error[0] = e;
			}
		};
		action.jsonRequest(new GHPostBean("https://data.example/item/get/itemList", 405, new HashMap<String, String>()));
		waitFor(() -> error[0] != null);
		// With the server stopped, the request (code 405) reaches requestFailed with a
		// ConnectException cause and also shows the "Network error" toast.
		assertTrue(error[0].getCause() instanceof ConnectException);
		assertEquals("Network error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScreenIsOfferedARetry() throws Exception {
		loginAsGuest();
		server.stop();
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("level", "1");
		Robolectric.buildActivity(GhPayActivity.class, new Intent(app, GhPayActivity.class).putExtra("PROXY_INTENT_DATA", extras)).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network error", shadowOf(retry).getMessage().toString());
		// On a screen, the failure appears as a retry dialog instead of a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Retrying while the server is still down opens a new dialog, and its negative button
		// falls back to the toast.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != retry);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Network error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedPurchasesAreResentByTheirStoredState() throws Exception {
		String userId = loginAsGuest().getUserid();
		Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gh.gem.60\",\"purchaseState\":0}");
		GHCoinUtil.save(app, bought, true, null);
		// A purchase saved with true and no order map stores only its product id as status data.
		assertEquals("{\"Sku\":\"gh.gem.60\"}", GHCoinUtil.get(app, "GPA.1").getStatusData());
		Purchase unknownOrder = new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"gh.gem.300\",\"purchaseState\":0}");
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("ghOrderId", "GD9");
		order.put("sv", "s1");
		GHCoinUtil.save(app, unknownOrder, false, order);

		new GHCoinAction(app).start();
		waitFor(() -> GHCoinUtil.getAll(app).isEmpty());
		// Both stored purchases leave storage, but only 60 points arrive, so the gem300 purchase
		// saved with the GD9 order map credits nothing here.
		assertEquals(60, server.getPoints(userId));
	}
}

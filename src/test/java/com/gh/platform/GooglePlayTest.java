/*
 * Robolectric tests of the Google Play store screens, run against the fake server after a guest
 * login. Each test starts with a fresh guest user and a pay listener that turns every callback
 * into the string "isBack point", so results are compared as text such as "true 60". The list
 * activity is driven through openStore, row and buy. The single-product activity buys on setup.
 * Tests call IabHelper.setPaid(true) before the purchases they expect to go through.
 * GHCoinUtil.getAll shows which purchases are still stored, and each test checks it to see whether
 * a purchase was sent or left pending.
 */
package com.gh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.SdkTest;
import com.gh.core.GHPostBean;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.activity.GhGooglePlayActivity;
import com.gh.platform.activity.GhSingleGooglePlayActivity;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.util.GHCoinUtil;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GooglePlayTest extends SdkTest {
	private String userId;
	private String payResult;

	@Before
	public void login() throws Exception {
		userId = loginAsGuest().getUserid();
		// payResult stays null until the listener fires, so assertNull proves no payment was
		// reported at all.
		GHLib.getInstance().setPayListener((isBack, point) -> payResult = isBack + " " + point);
	}

	private ListView openStore(ActivityController<GhGooglePlayActivity> store) {
		// setup() runs the activity through create, start and resume, but the adapter is filled
		// only after the item list arrives, hence the wait.
		ListView list = store.setup().get().findViewById(ResLoader.getId(app, "id", "gh_gp_list"));
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private View row(ListView list, int pos) {
		// Passing a null convertView makes the adapter build a new row each call, so lookups and
		// clicks hit that fresh row, not the one on screen.
		return list.getAdapter().getView(pos, null, list);
	}

	private void buy(ListView list, int pos) {
		row(list, pos).findViewById(ResLoader.getId(app, "id", "gh_gp_item_buy")).performClick();
	}

	@Test
	public void listsTheServerItemsOnPlayAndBuysOnlyWhenPaid() throws Exception {
		ListView list = openStore(Robolectric.buildActivity(GhGooglePlayActivity.class));
		assertEquals(2, list.getAdapter().getCount());
		TextView price = row(list, 1).findViewById(ResLoader.getId(app, "id", "gh_gp_item_price"));
		assertEquals("US$4.99", price.getText().toString());

		// Without setPaid the order is still created, so the test waits for that event, then
		// drains the looper to show that neither points nor a listener call follow.
		buy(list, 0);
		waitFor(() -> ShadowLogEvents.logged("get_gh_order_success"));
		idle();
		assertEquals(0, server.getPoints(userId));
		assertNull(payResult);

		IabHelper.setPaid(true);
		buy(list, 0);
		waitFor(() -> payResult != null);
		assertEquals("true 60", payResult);
		assertEquals("Top-up successful", ShadowToast.getTextOfLatestToast());
		assertEquals(60, server.getPoints(userId));
		// After a paid purchase is credited, nothing is left in the stored purchases.
		assertTrue(GHCoinUtil.getAll(app).isEmpty());
	}

	@Test
	public void aPurchaseLeftUnconsumedIsConsumedAndSentOnTheNextOpening() throws Exception {
		IabHelper.setPaid(true);
		ActivityController<GhGooglePlayActivity> store = Robolectric.buildActivity(GhGooglePlayActivity.class);
		buy(openStore(store), 1);
		// The main looper is stepped one task at a time, for at most ten seconds, and stops as
		// soon as a purchase is stored, so the tasks that would send it never run before the store
		// is destroyed.
		long end = System.currentTimeMillis() + 10000;
		while (GHCoinUtil.getAll(app).isEmpty() && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		store.pause().stop().destroy();
		idle();
		// Zero points here proves the stored purchase was not sent before the activity went away.
		assertEquals(0, server.getPoints(userId));

		openStore(Robolectric.buildActivity(GhGooglePlayActivity.class));
		// Only a new opening of the store sends the leftover purchase (300 points for row 1) and
		// then clears it from storage.
		waitFor(() -> server.getPoints(userId) == 300);
		waitFor(() -> GHCoinUtil.getAll(app).isEmpty());
	}

	@Test
	public void aSingleItemRequestListsOnlyThatItem() {
		ActivityController<GhGooglePlayActivity> store = Robolectric.buildActivity(GhGooglePlayActivity.class);
		ListView list = openStore(store);
		// Asking for the single item gem300 with server s1 and role r1 replaces the two-row list
		// with one row.
		new GHGooglePayAction(store.get()).getSingleGHItem("s1", "r1", "gem300");
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	private GhSingleGooglePlayActivity single(String proItemid) {
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("proItemid", proItemid);
		// The activity reads its arguments from a HashMap stored under the PROXY_INTENT_DATA
		// extra.
		Intent intent = new Intent(app, GhSingleGooglePlayActivity.class).putExtra("PROXY_INTENT_DATA", extras);
		return Robolectric.buildActivity(GhSingleGooglePlayActivity.class, intent).setup().get();
	}

	@Test
	public void singleProductBuysThatItemAndReportsToThePayListener() {
		IabHelper.setPaid(true);
		GhSingleGooglePlayActivity activity = single("gem300");
		waitFor(() -> payResult != null);
		assertEquals("true 300", payResult);
		assertEquals(300, server.getPoints(userId));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void singleProductUnpaidReportsFailureAndUnknownShowsTheDialog() {
		// gem60 without setPaid reports "false 0", while the unknown item gem999 opens the
		// GHGooglePayDialog instead.
		single("gem60");
		waitFor(() -> payResult != null);
		assertEquals("false 0", payResult);

		single("gem999");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof GHGooglePayDialog);
	}

	@Test
	public void anOrderArrivingWhileBillingIsBusyReportsFailure() throws Exception {
		GhSingleGooglePlayActivity activity = single("gem999");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof GHGooglePayDialog);
		IabHelper helper = new IabHelper(activity);
		GHGooglePayAction action = new GHGooglePayAction(activity);
		action.setActivity(activity);
		action.setmHelper(helper);
		// An inventory query is left running on the helper so that billing is still busy when the
		// order response arrives.
		helper.queryInventoryAsync((result, inventory) -> {
		});
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("item", new GHGpPayItem());
		GHPostBean bean = new GHPostBean("https://pay.example/google/order", 703, new HashMap<String, String>());
		bean.setData(data);
		// The response for request code 703 is handed in directly, and the failure is reported
		// synchronously, so no wait is needed before the assertion.
		action.nativeJsonRequestHandler(new JSONObject("{\"gdOrderid\":\"GD9\"}"), 703, 1000, bean);
		assertEquals("false 0", payResult);
	}
}

/*
 * Tests of the payment-channel screen, which needs a logged-in user and a level extra passed under
 * PROXY_INTENT_DATA. The grid shows pages of four cells, with Google Play first and a More cell
 * leading to the next page. The header back button returns to the previous page. Clicking a
 * channel starts either the Google Play store or the web pay screen.
 */
package com.gh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;

import com.gh.SdkTest;
import com.gh.platform.activity.GhGooglePlayActivity;
import com.gh.platform.activity.GhPayActivity;
import com.gh.platform.activity.GhWebPayActivity;
import com.gh.platform.dto.GHPayItem;
import com.gh.utils.ResLoader;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayScreenTest extends SdkTest {

	private GhPayActivity open(HashMap<String, String> extras) {
		Intent intent = new Intent(app, GhPayActivity.class).putExtra("PROXY_INTENT_DATA", extras);
		return Robolectric.buildActivity(GhPayActivity.class, intent).setup().get();
	}


	@Test
	public void pagesOfFourWithGooglePlayFirstAndMoreLast() throws Exception {
		loginAsGuest();
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("level", "10");
		GhPayActivity pay = open(extras);
		GridView grid = pay.findViewById(ResLoader.getId(app, "id", "gh_pay_list"));
		waitFor(() -> grid.getAdapter() != null);
		// The first page holds Google Play, two web channels and More in cell 3.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Google Play", name(grid, 0));
		assertEquals("More", name(grid, 3));

		grid.performItemClick(null, 3, 0);
		// After More, the second page has three cells and the header back button becomes visible.
		assertEquals(3, grid.getAdapter().getCount());
		View back = pay.findViewById(ResLoader.getId(app, "id", "gh_header_back"));
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals("Google Play", name(grid, 0));
		assertEquals(View.GONE, back.getVisibility());

		grid.performItemClick(null, 0, 0);
		Intent gp = shadowOf(pay).getNextStartedActivity();
		assertEquals(GhGooglePlayActivity.class.getName(), gp.getComponent().getClassName());

		grid.performItemClick(null, 1, 0);
		Intent web = shadowOf(pay).getNextStartedActivity();
		assertEquals(GhWebPayActivity.class.getName(), web.getComponent().getClassName());
		Uri url = Uri.parse(web.getStringExtra("url"));
		// The upcode query parameter is Base64 of a query string that starts with tid, servercode,
		// roleid and rolename and also carries the level extra.
		String query = new String(Base64.decode(url.getQueryParameter("upcode"), Base64.DEFAULT));
		assertTrue(query, query.startsWith("tid=1&servercode=s1&roleid=r1&rolename=Hero&"));
		assertTrue(query, query.contains("level=10"));

		pay.onBackPressed();
		assertTrue(pay.isFinishing());
	}

	private static String name(GridView grid, int pos) {
		// getView with a null convertView builds a new row, so its name field can be read without
		// the grid being laid out.
		View row = grid.getAdapter().getView(pos, null, grid);
		return ((android.widget.TextView) row.findViewById(ResLoader.getId(row.getContext(), "id", "gh_pay_type_name"))).getText().toString();
	}

	@Test
	public void withoutLevelClosesWithError313() throws Exception {
		loginAsGuest();
		// Without a level extra the screen shows a toast containing 313 and finishes.
		GhPayActivity pay = open(new HashMap<String, String>());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("313"));
		assertTrue(pay.isFinishing());
	}
}

/*
 * Tests of the login activity for guest, Facebook, member and saved-session logins against the
 * fake server. The listener keeps the last user and counts every callback, including ones with a
 * null user. The open helper clears the login-free flag and the last user before building the
 * activity, so each wait sees a new callback. loginGuest clicks the guest button and, if asked,
 * confirms the warning dialog. It then waits for the user and checks that the screen finishes. The
 * Facebook token is cleared after each test so it does not carry over into the next one.
 */
package com.gh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.gh.SdkTest;
import com.gh.platform.activity.GhLoginActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;
import com.facebook.AccessToken;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTest {
	private User user;
	private int logins;

	@Before
	public void listen() {
		GHLib.getInstance().setLoginListener((u, s) -> {
			user = u;
			// logins is counted separately from user, so a callback with a null user can still be
			// detected.
			logins++;
		});
	}

	@After
	public void signOutOfFacebook() {
		AccessToken.setCurrentAccessToken(null);
	}

	/** Opens the login screen after a logout, as the game would. */
	private GhLoginActivity open() {
		GHLib.getInstance().getConfigSP(app).setLoginFree(false);
		// Without this reset, waitFor would pass at once on the user left over from an earlier
		// login.
		user = null;
		return Robolectric.buildActivity(GhLoginActivity.class).setup().get();
	}

	private void click(GhLoginActivity login, String id) {
		login.findViewById(ResLoader.getId(app, "id", id)).performClick();
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle() runs the work the click posted before the test goes on.
		idle();
	}

	private void loginGuest(boolean expectDialog) {
		GhLoginActivity login = open();
		click(login, "gh_login_guest");
		if (expectDialog) {
			confirm();
		}
		waitFor(() -> user != null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void guestGetsOneAccountPerMachineAndTheWarningOnce() {
		loginGuest(true);
		GHInfoUser saved = GHAppInfo.getInstance().getUserInfo(app);
		assertEquals(user.getUserId(), saved.getUserid());
		// Login type 2 is what a guest login saves, as opposed to 1 for Facebook and 3 for member
		// logins in the tests below.
		assertEquals(2, saved.getLoginType());
		GHUserRecordInfo record = GHAppInfo.getInstance().getUserRecords(app).get(0);
		assertEquals(saved.getSessionid(), record.getUserSessionid());
		// The guest picture is written to the app's external pictures folder as gh_trial_G plus
		// the user id, and it must not be empty.
		File picture = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gh_trial_G" + user.getUserId() + ".png");
		assertTrue(picture.length() > 0);
		assertTrue(ShadowLogEvents.logged("guest_login"));
		assertEquals("You are playing as a guest. Bind your account to keep it.", ShadowToast.getTextOfLatestToast());

		String first = user.getUserId();
		// The second guest login still expects the confirmation dialog, the third none, and all
		// three return the first user id.
		loginGuest(true);
		assertEquals(first, user.getUserId());
		loginGuest(false);
		assertEquals(first, user.getUserId());
	}

	@Test
	public void boundAccountsAreShownFirstAndSilenceTheBindingToast() {
		loginGuest(true);
		// The fake server binds phone 0912345678 (bind type 4) to the guest.
		server.bind(user.getUserId(), 4, "0912345678");
		loginGuest(true);
		// The only toast counted is the one from the first login, so a bound account adds no
		// binding toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("0912345678", GHAppInfo.getInstance().getUserBindingAccount(app, user.getUserId()).getUserPhoneName());

		loginGuest(true);
		// Once bound, the confirmation dialog message ends with a line showing the phone.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("\nphone: 0912345678"));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void facebookLogsInWithTheTokenCancelsWithoutAndLogsOutOnFailure() {
		AccessToken.setCurrentAccessToken(new AccessToken("fb42"));
		click(open(), "gh_login_facebook");
		waitFor(() -> user != null);
		assertEquals(1, user.getLoginType());
		assertTrue(ShadowLogEvents.logged("fb_login"));
		assertEquals("Bind an email or phone to your Facebook account.", ShadowToast.getTextOfLatestToast());

		AccessToken.setCurrentAccessToken(null);
		GhLoginActivity login = open();
		click(login, "gh_login_facebook");
		idle();
		// With no token the click neither finishes the screen nor calls the listener, so logins
		// stays at the single Facebook login.
		assertFalse(login.isFinishing());
		assertEquals(1, logins);

		AccessToken.setCurrentAccessToken(new AccessToken("fb42"));
		// With the server stopped, the login fails with a dialog, and its negative button clears
		// the Facebook token.
		server.stop();
		click(open(), "gh_login_facebook");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(AccessToken.getCurrentAccessToken());
	}

	private GhLoginActivity member(String account, String password) {
		GhLoginActivity login = open();
		((EditText) login.findViewById(ResLoader.getId(app, "id", "gh_login_account"))).setText(account);
		((EditText) login.findViewById(ResLoader.getId(app, "id", "gh_login_password"))).setText(password);
		click(login, "gh_login_member");
		return login;
	}

	@Test
	public void memberRegistersThenNeedsTheSamePassword() {
		// The first login with an unknown account registers it as a member (type 3), shows its
		// name and raises no toast.
		member("a@b.example", "pw1");
		waitFor(() -> user != null);
		assertEquals(3, user.getLoginType());
		assertEquals("a@b.example", GHAppInfo.getInstance().getUserInfo(app).getShowname());
		assertEquals(0, ShadowToast.shownToastCount());
		String id = user.getUserId();

		member("a@b.example", "pw1");
		waitFor(() -> user != null);
		assertEquals(id, user.getUserId());
		String session = user.getSessionId();

		// A wrong password raises a toast, calls no listener, keeps the screen open and leaves the
		// saved session unchanged.
		GhLoginActivity login = member("a@b.example", "pw2");
		waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(user);
		assertFalse(login.isFinishing());
		assertEquals(session, GHAppInfo.getInstance().getUserInfo(app).getSessionid());
	}

	@Test
	public void aSavedSessionLogsInAtOnceAndAnUnknownOneShowsTheForm() {
		loginGuest(true);
		String id = user.getUserId();
		// With login-free set, the saved session logs in without showing the form and returns the
		// same user id.
		GHLib.getInstance().getConfigSP(app).setLoginFree(true);
		user = null;
		GhLoginActivity login = Robolectric.buildActivity(GhLoginActivity.class).setup().get();
		View form = login.findViewById(ResLoader.getId(app, "id", "gh_login_form"));
		assertEquals(View.GONE, form.getVisibility());
		waitFor(() -> user != null);
		assertEquals(id, user.getUserId());

		GHInfoUser saved = GHAppInfo.getInstance().getUserInfo(app);
		// A session the server does not know makes the form appear, clears the saved user records
		// and shows "Session invalid".
		saved.setSessionid("unknown");
		GHAppInfo.getInstance().saveUserInfo(app, saved);
		GHLib.getInstance().getConfigSP(app).setLoginFree(true);
		login = Robolectric.buildActivity(GhLoginActivity.class).setup().get();
		View form2 = login.findViewById(ResLoader.getId(app, "id", "gh_login_form"));
		waitFor(() -> form2.getVisibility() == View.VISIBLE);
		assertTrue(GHAppInfo.getInstance().getUserRecords(app).isEmpty());
		assertEquals("Session invalid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingWithoutALoginReportsNull() {
		GhLoginActivity login = open();
		logins = 0;
		// Leaving with back reports exactly one login callback, with a null user.
		login.onBackPressed();
		assertEquals(1, logins);
		assertNull(user);
	}
}

/*
 * Runs the login screen. init wires the login, member and free-login actions to this activity and,
 * when a remembered free login exists, hides the form and logs in silently. Button clicks start
 * guest, Facebook or member login, and results come back through requestSuccess or requestFail
 * from GHAction.changedNativeData. A success that carries a user sets the free-login flag, reports
 * the user and saved server code to the game's LoginListener, and finishes.
 */
package com.gh.platform.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gh.core.GHData;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.action.GHLoginFreeAction;
import com.gh.platform.action.GHLoginMembeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.listener.LoginListener;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录：免密登录、试玩、Facebook、会员账号
 */
public class GhLoginActivity extends GHBaseActivity implements GHLoginActionListener, GHLoginFreeTokenInvalidListener {
	private View gh_login_form;
	private Button gh_login_guest, gh_login_facebook, gh_login_member;
	private EditText gh_login_account, gh_login_password;
	private GHLoginAction loginAction;
	private GHLoginMembeAction memberAction;
	private GHLoginFreeAction freeAction;
	/**
	 * Set only after a successful login; finish reads it to decide whether to report a null login.
	 */
	private boolean isLogin;

	@Override
	public void bindListener() {
		setOnClick(gh_login_guest, gh_login_facebook, gh_login_member);
	}

	@Override
	public void init() {
		loginAction.setActivity(this);
		loginAction.setEventListener(this);
		freeAction.setOnLoginFreeTokenInvalidListener(this);
		String name = freeAction.getLoginName();
		// Both the free-login flag and a stored login name are required; otherwise the form stays
		// visible for a manual choice.
		if (freeAction.isFreeLogin() && name != null) {
			gh_login_form.setVisibility(View.GONE);
			GHInfoUser user = GHLib.getInstance().getUserInfo(this);
			freeAction.freeLogin(user.getSessionid(), String.valueOf(user.getLoginType()), name, user.getUserid(), true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == gh_login_guest) {
			loginGuest();
		} else if (v == gh_login_facebook) {
			loginAction.loginFacebook();
		} else if (v == gh_login_member) {
			memberAction.loginMember(gh_login_account.getText().toString(), gh_login_password.getText().toString());
		}
	}

	/**
	 * 已绑定账号或试玩提醒先提示，确认后试玩登录
	 */
	private void loginGuest() {
		List<Map<String, String>> bindings = loginAction.showBindingedDialog(this);
		String msg = null;
		// Bound accounts take priority over the trial warning: each binding is appended on its own
		// line as "type: value" under the bound-account message.
		if (bindings != null) {
			StringBuilder builder = new StringBuilder(ResLoader.getString(this, "gh_login_bound_msg"));
			for (Map<String, String> binding : bindings) {
				builder.append("\n").append(binding.get("type")).append(": ").append(binding.get("value"));
			}
			msg = builder.toString();
		} else if (loginAction.showWarningDialog()) {
			msg = ResLoader.getString(this, "gh_login_trial_warning");
		}
		// With neither prompt, trial login starts straight away; with a prompt, only the OK button
		// starts it.
		if (msg == null) {
			loginAction.loginTrial();
		} else {
			new AlertDialog.Builder(this).setMessage(msg)
					.setPositiveButton(ResLoader.getString(this, "gh_ok"), (d, w) -> loginAction.loginTrial())
					.setNegativeButton(ResLoader.getString(this, "gh_cancel"), null).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loginAction.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showLoginBindingToast(String msg) {
		showToastForStr(msg);
	}

	@Override
	public void onLoginFreeTokenInvalidListener(HashMap<String, Object> action) {
		// A rejected saved token removes that user record and shows the form for a manual login.
		freeAction.deleteUserRecord(action);
		gh_login_form.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestSuccess(GHData data) {
		// A success whose map has no user under "user" just shows the form again.
		User user = (User) data.getData().get("user");
		if (user == null) {
			gh_login_form.setVisibility(View.VISIBLE);
			return;
		}
		loginAction.showBindingToast(user);
		GHLib.getInstance().getConfigSP(this).setLoginFree(true);
		isLogin = true;
		Server server = new Server();
		// The server object carries only the saved server code, and stays empty when no server was
		// saved.
		GHServerInfo saved = GHAppInfo.getInstance().getServer(this);
		if (saved != null) {
			server.setServercode(saved.getServercode());
		}
		LoginListener listener = GHLib.getInstance().getLoginListener();
		if (listener != null) {
			listener.onLogin(user, server);
		}
		// finish runs after isLogin is set, so the listener receives this login rather than a null
		// one.
		finish();
	}

	@Override
	public void requestFail(GHData data) {
		gh_login_form.setVisibility(View.VISIBLE);
	}

	/**
	 * 未登录就离开时通知游戏
	 */
	@Override
	public void finish() {
		// Covers back presses and every other way of leaving: the game always gets exactly one
		// onLogin call from this screen, provided a listener is registered.
		LoginListener listener = GHLib.getInstance().getLoginListener();
		if (!isLogin && listener != null) {
			listener.onLogin(null, null);
		}
		super.finish();
	}
}

/*
 * Wraps Facebook login for one activity. The constructor initializes the Facebook SDK with the
 * application context, and a successful login passes the Facebook user id to the listener.
 */
package com.gh.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

/**
 * Facebook 登录，成功时回调 Facebook 用户 id
 */
public class GHFacebookLogin {
	private Activity activity;

	public GHFacebookLogin(Activity activity) {
		this.activity = activity;
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
	}

	public void loginFacebbok(final LoginFacebookLitener listener) {
		LoginManager.getInstance().logIn(activity, new LoginManager.LoginCallback() {
			@Override
			public void onSuccess(String userId) {
				listener.onFacebook(userId);
			}

			// A cancel reaches no listener, so the caller gets no callback at all.
			@Override
			public void onCancel() {
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 登录结果直接回调，无需处理
	}

	public interface LoginFacebookLitener {
		void onFacebook(String facebookid);
	}
}

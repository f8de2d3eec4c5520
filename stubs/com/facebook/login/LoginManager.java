// Stand-in for Facebook's login: reports the current access token's user id, or a cancel when there is none.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public interface LoginCallback {
        void onSuccess(String userId);

        void onCancel();
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(Activity act, LoginCallback cb) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        Log.i("Facebook", "logIn " + (token == null ? "cancelled" : token.getUserId()));
        if (token == null) {
            cb.onCancel();
        } else {
            cb.onSuccess(token.getUserId());
        }
    }

    public void logOut() {
        Log.i("Facebook", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}

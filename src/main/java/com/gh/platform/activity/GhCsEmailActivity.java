/*
 * Opens a mail composer with ACTION_SENDTO, addressed to the gh_cs_email_address string resource,
 * then finishes at once, so this activity never shows a screen of its own.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

/**
 * 邮件客服：打开邮件应用，收件人为客服邮箱
 */
public class GhCsEmailActivity extends GHBaseActivity {

	@Override
	public void bindListener() {
	}

	@Override
	public void init() {
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ResLoader.getString(this, "gh_cs_email_address"))));
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void requestSuccess(GHData data) {
	}

	@Override
	public void requestFail(GHData data) {
	}
}

/*
 * Renders a trial account id and password as black text on a white 480 by 160 PNG. It returns the
 * file in the app's external pictures directory, named after the id.
 */
package com.gh.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GHBitmap {

	/**
	 * 把试玩账号与密码画成图片，存到应用的图片目录
	 */
	public static File newSaveTrialUIDBitmap(Context context, String id, String pwd) {
		Bitmap bitmap = Bitmap.createBitmap(480, 160, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(32);
		// With 32-pixel text, baselines at y 64 and 120 keep the two lines apart inside the
		// 160-pixel height.
		canvas.drawText("ID: " + id, 24, 64, paint);
		canvas.drawText("Password: " + pwd, 24, 120, paint);
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gh_trial_" + id + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// A write failure is only logged, and the file returned below may be missing or
			// incomplete.
			GHLog.log(e);
		}
		return file;
	}
}

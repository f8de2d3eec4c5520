/*
 * Collects device identity fields from Build into a map. It also appends text lines to a named
 * file in the app's internal files directory.
 */
package com.gh.platform.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public class GHUtil {

	/**
	 * 设备信息（用于判断模拟器）
	 */
	public static HashMap<String, String> getAndroidEmulatorData(Context context) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("model", Build.MODEL);
		data.put("brand", Build.BRAND);
		data.put("device", Build.DEVICE);
		data.put("product", Build.PRODUCT);
		data.put("hardware", Build.HARDWARE);
		data.put("fingerprint", Build.FINGERPRINT);
		return data;
	}

	public static void saveErrorLog(Context context, String fileName, String text) {
		// The true flag opens the file in append mode, so each call adds one line instead of
		// replacing the file; write errors are only logged.
		try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), fileName), true)) {
			writer.write(text + "\n");
		} catch (IOException e) {
			GHLog.log(e);
		}
	}
}

/*
 * Handles package broadcasts for packages that DownLoadService recorded in
 * ShelfConfig.pendingInstalls. For such a package it reports the app open, credits the stored
 * score, saves the package as a CPA app and launches it. Packages not recorded there are ignored.
 */
package cn.ralvotor.adshelf.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.ralvotor.adshelf.util.ShelfConfig;

/**
 * 安装完成状态广播接收器
 */

public class InstallerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent i) {
		String data = i.getDataString();
		// The intent data has the form "package:name"; removing the prefix leaves the package name
		// used as the map key.
		String packageName = data.replace("package:", "");

		PackageManager pm = context.getPackageManager();
		if (ShelfConfig.pendingInstalls.containsKey(packageName)) {
			String scoreId = (String) ShelfConfig.pendingInstalls
					.get(packageName);
			// The value splits at its first underscore, so "12_30" gives id "12" and score 30. A
			// score part that is not an integer makes parseInt throw.
			String id = scoreId.substring(0, scoreId.indexOf("_"));
			String score = scoreId.substring(scoreId.indexOf("_") + 1);
			int scoreKey = Integer.parseInt(score);
			String idScore = "id and score" + id + " " + scoreKey;
			OpenAppReporter startReporter = new OpenAppReporter(
					InstallerReceiver.this, id, context);
			startReporter.start();
			ShelfConfig.addScore(scoreKey, context);
			ShelfConfig.saveCpaAppId(packageName, context);
			Log.i("AppShelf", (new StringBuilder("已成功获取")).append(scoreKey)
					.append("积分").toString());
			Intent launchApp = pm.getLaunchIntentForPackage(packageName);
			launchApp.setAction(Intent.ACTION_MAIN);
			context.startActivity(launchApp);
		}

	}

}

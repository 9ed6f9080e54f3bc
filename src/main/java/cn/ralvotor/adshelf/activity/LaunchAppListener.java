/*
 * Dialog button handler that asks the ApkList activity's package manager for the launch intent of
 * the stored package, sets the MAIN action on it and starts it.
 */
package cn.ralvotor.adshelf.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 点击对话框按钮后启动指定包名的应用
 */
final class LaunchAppListener implements DialogInterface.OnClickListener {
	final ApkList apkList;
	private final String packageName;
	
	LaunchAppListener(ApkList apkList, String packageName) {
		this.apkList = apkList;
		this.packageName = packageName;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = apkList.getPackageManager().getLaunchIntentForPackage(
				packageName);
		intent.setAction(Intent.ACTION_MAIN);
		apkList.startActivity(intent);
	}
}

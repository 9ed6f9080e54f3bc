/*
 * Runs off the UI thread to check whether more than four days have passed since the stored login
 * time. If so, it resets that time to now. Then, when an installed CPA app can be picked, it posts
 * the app's label and package name to the activity's handler as message 0.
 */
package cn.ralvotor.adshelf.activity;

import android.os.Message;

import cn.ralvotor.adshelf.util.InstalledAppChecker;
import cn.ralvotor.adshelf.util.ShelfConfig;

import java.util.Calendar;

/**
 * 此类用于检测距上次登录是否已超过四天，若是则随机选取一个已安装的Cpa应用交给界面处理
 */
final class LoginExpiryThread extends Thread {
	final ApkList apkList;
	
	LoginExpiryThread(ApkList apkList) {
		this.apkList = apkList;
	}

	@Override
	public void run() {
		Calendar c = Calendar.getInstance();
		long nowTime = c.getTimeInMillis();
		long loginTime = ShelfConfig.loadLoginTime(apkList.mContext);
		long passedTime = nowTime - loginTime;
		String time = "passedTime" + passedTime;
		// Four days in milliseconds is 4 × 24 × 3600 × 1000 = 345,600,000, which fits in an int.
		// On a first run the stored login time defaults to 0, so passedTime is the whole clock
		// value and the branch is taken.
		long timeLimit = 4 * 24 * 3600 * 1000;
		if (passedTime > timeLimit) {
			 loginTime = nowTime;
			 ShelfConfig.saveLoginTime(loginTime, apkList.mContext);
			 String appID = ShelfConfig.pickCpaApp(apkList.mContext);
			 if (appID != null) {
				 InstalledAppChecker appChecker = new InstalledAppChecker(apkList.mContext);
				 String name = appChecker.getAppLabel(appID);
				 // The handler receives this array as msg.obj, with the label first and the
				 // package name second.
				 String[] appNameID = new String[] {name, appID};
				 Message msg = apkList.handler.obtainMessage(0, appNameID);
				 apkList.handler.sendMessage(msg);
			 }
		}
	}
}

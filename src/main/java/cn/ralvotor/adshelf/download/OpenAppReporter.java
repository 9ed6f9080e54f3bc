/*
 * Background thread started by InstallerReceiver after a tracked install. It sends a GET to
 * openApp.do with the account id, user id, apk id, channel id and IMEI.
 */
package cn.ralvotor.adshelf.download;

import android.content.Context;
import android.net.Uri;

import cn.ralvotor.adshelf.sdk.SdkConfig;

/**
 * 接口汇报应用已启动
 *
 */
final class OpenAppReporter extends Thread {
	final InstallerReceiver receiver;	
	private final String apkId;
	/**
	 * The broadcast's Context is kept for the channel and IMEI lookups that run when the thread
	 * starts.
	 */
	private final Context context;
	
	OpenAppReporter(InstallerReceiver receiver, String apkId, Context context) {
		this.receiver = receiver;
		this.apkId = apkId;
		this.context = context;
	}
	
	@Override
	public final void run() {
		super.run();
		SdkConfig sdkConfig = SdkConfig.getInstance();
		String aid = SdkConfig.getInstance().getAid();
		String uid = SdkConfig.getInstance().getUid();
		String chanId = SdkConfig.getChannelId(context);
		String imei = SdkConfig.getImei(context);
		// apkId is the string id split from the pendingInstalls value and is appended unencoded,
		// like uid, chanId and imei.
		String url = "http://www.adserver.example/add/shelfRequest/openApp.do?aid=" + Uri.encode(aid) + "&uid="
				+ uid + "&adId=" + apkId + "&chanId=" + chanId + "&imei="
				+ imei;
		sdkConfig.sendRequest(url);
	}
}

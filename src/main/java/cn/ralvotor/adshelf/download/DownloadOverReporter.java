/*
 * Background thread that tells the ad server a download finished. It sends a GET to
 * downloadOver.do with the account id, user id, apk id, channel id and IMEI taken from SdkConfig
 * and the service context.
 */
package cn.ralvotor.adshelf.download;

import android.net.Uri;

import cn.ralvotor.adshelf.sdk.SdkConfig;

/**
 * 用户下载完成应用汇报线程
 *
 */
final class DownloadOverReporter extends Thread {
	final DownLoadService service;
	private final int apkId;	
	
	DownloadOverReporter(DownLoadService service, int apkId) {
		this.service = service;
		this.apkId = apkId;
	}
	
	public final void run() {
		super.run();
		SdkConfig sdkConfig = SdkConfig.getInstance();
		String aid = SdkConfig.getInstance().getAid();
		String uid = SdkConfig.getInstance().getUid();
		String chanId = SdkConfig.getChannelId(service.appContext);
		String imei = SdkConfig.getImei(service.appContext);
		// Only aid is URL-encoded; the other values are appended as they are.
		String url = "http://www.adserver.example/add/shelfRequest/downloadOver.do?aid="
				+ Uri.encode(aid) + "&uid=" + uid + "&adId=" + apkId + "&chanId=" + chanId
				+ "&imei=" + imei;
		sdkConfig.sendRequest(url);
	}
}

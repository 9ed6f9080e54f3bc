/*
 * Background thread started from DownLoadService.onStart when a download begins. It sends a GET to
 * downloadApp.do carrying the account id, user id, apk id, channel id and IMEI from SdkConfig.
 */
package cn.ralvotor.adshelf.download;

import android.net.Uri;

import cn.ralvotor.adshelf.sdk.SdkConfig;

/**
 * 应用商店下载开始，向服务器提交一个下载记录
 */
final class DownloadStartReporter extends Thread {
	final DownLoadService service;
	private final int apkId;
	
	DownloadStartReporter(DownLoadService service, int apkId) {
		this.service = service;
		this.apkId = apkId;
	}
	
	@Override
	public final void run() {
		super.run();
		SdkConfig sdkConfig = SdkConfig.getInstance();
		String aid = SdkConfig.getInstance().getAid();
		String uid = SdkConfig.getInstance().getUid();
		String chanId = SdkConfig.getChannelId(service.appContext);
		String imei = SdkConfig.getImei(service.appContext);
		// aid passes through Uri.encode, while uid, apkId, chanId and imei are concatenated raw.
		String url = "http://www.adserver.example/add/shelfRequest/downloadApp.do?aid="
				+ Uri.encode(aid) + "&uid=" + uid + "&adId=" + apkId + "&chanId="
				+ chanId + "&imei=" + imei;
		sdkConfig.sendRequest(url);
	}
}

/*
 * Worker thread that runs one download through DownLoadService.startDownload, which blocks until
 * the download ends, and then asks the service to stop itself.
 */
package cn.ralvotor.adshelf.download;

/**
 * 此类为下载任务类
 */
final class DownloadTask extends Thread {
	final DownLoadService service;
	private final String url;
	private final String appName;
	private final int apkId;
	private final int score;
	
	DownloadTask(DownLoadService downLoadService, String url, String appName, int apkID, int score){
		this.service = downLoadService;
		this.url = url;
		this.appName = appName;
		this.apkId = apkID;
		this.score = score;
	}

	public final void run() {
		service.startDownload(url, appName, apkId, score);
		service.stopSelf();
	}
}

/*
 * Downloads APK files in the background, one thread per request, shows their progress in the
 * status bar and opens the system installer when each finishes. onStart checks
 * pendingNotifications, which both caps concurrent downloads and rejects a second request for the
 * same id, then starts a DownloadTask and a start report. The task calls startDownload, which
 * registers a Notification under the id, runs downloadFile and saveStream, and removes the entry
 * afterwards. At 100% updateNotification reports completion, launches the installer and records
 * the package in ShelfConfig.pendingInstalls for InstallerReceiver.
 */
package cn.ralvotor.adshelf.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.ralvotor.adshelf.util.ShelfConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import my.plant.R;

/**
 * 此类为下载服务，
 *
 */

public class DownLoadService extends Service {

	private String downloadUrl;
	/**
	 * Keyed by the apk id as a string. A null value is the placeholder onStart stores until
	 * startDownload puts the real Notification in. The map's size also serves as the count of
	 * pending or running downloads.
	 */
	private Map<String, Notification> pendingNotifications;
	private String storageDir;
	// 存放下载apk的默认文件夹

	private String apkFileName;
	// 下载的Apk文件名;
	Context appContext;
	private String todayDate;

	// 获取当前的的日期;
	private NotificationManager notificationManager;

	// 通知管理对象

	/**
	 * 构造函数，执行一些必须的初始化工作
	 */
	public DownLoadService() {
		pendingNotifications = Collections.synchronizedMap(new HashMap<String, Notification>());
		// 下载线程与onStart同时读写
		storageDir = Environment.getExternalStorageDirectory() + "/";
		appContext = this;
	}

	/**
	 * 保存InputStream到存储卡设备中
	 * @param fileUrl 出错重下时用的下载地址
	 * @param rootPath
	 * @param fileName
	 * @param input
	 * @param notification_Id
	 * @param totalSize
	 */
	private File saveStream(String fileUrl, String rootPath, String fileName, InputStream input,
			int notification_Id, long totalSize, int score) {
		// Copies the stream in 4 KB chunks and reports the percentage as it goes. On any exception
		// it waits three seconds and restarts the whole download through downloadFile, which first
		// deletes the partial file.
		OutputStream output = null;
		File saveFile = null;
		try {
			File apkpath = new File(rootPath);
			if (!apkpath.exists()) {
				apkpath.mkdir();
				// 如果默认文件路径不存在，则创建文件夹
			}

			saveFile = new File(rootPath + "/" + fileName);
			// 创建下载文件;
			saveFile.createNewFile();
			output = new FileOutputStream(saveFile);

			byte buffer[] = new byte[4096];
			int readSize = 0;
			int totalRead = 0;
			// 更新通知，准备下载 显示 进度条为0%
			updateNotification(notification_Id, 0, null, score);
			// The percentage is totalRead over the server's Content-Length: 50,000 of 200,000
			// bytes gives 25. Reaching 100 ends the loop and passes the file so the installer
			// opens. If the stream ends before the count reaches totalSize, the completion branch
			// is never taken.
			while ((readSize = input.read(buffer)) != -1) {
				output.write(buffer, 0, readSize);
				// 更新读取的字节数
				totalRead += readSize;
				// 设置进度
				int pro = (int) ((totalRead * 1.0 / totalSize) * 100);
				// 更新进度条，显示当前下载百分比;
				if (pro < 100) {
					updateNotification(notification_Id, pro, null, score);

				}
				if (pro >= 100) { // 100%则下载完毕
					updateNotification(notification_Id, 100, saveFile, score);
					break;

				}
				}

			output.flush();

		} catch (Exception e) {
			Log.e("AppShelf", e.getMessage());
			// 下载出现异常，则进行再次下载;
			try {
				// The retry is a nested call on this same thread, so each further failure nests
				// another call. This method still returns this attempt's file object.
				Thread.sleep(3000);
				// 让线程睡眠3秒继续下载;

				downloadFile(fileUrl, rootPath, fileName,
						notification_Id, score);

			} catch (MalformedURLException e2) {
				Log.e("AppShelf", e2.getMessage());

			} catch (IOException e2) {
				Log.e("AppShelf", e2.getMessage());
			} catch (InterruptedException e1) {
				Log.e("AppShelf", e1.getMessage());
			}

		} finally {
			// Closing here covers both the normal path and the retry path; downloadFile closes the
			// input stream.
			if (output != null) {
				try {
					output.close();

				} catch (Exception e) {
					Log.e("AppShelf", e.getMessage());
				}
			}

		}

		// When the copy failed, this may refer to a partially written file.
		return saveFile;

	}

	/**
	 * 下载连接中的文件
	 * @param fileUrl
	 * @param rootPath
	 * @param fileName
	 * @param notification_Id
	 */
	private File downloadFile(String fileUrl, String rootPath, String fileName,
			int notification_Id, int score) throws IOException {
		// Deletes any earlier file with the same name and opens an HTTP connection with 7-second
		// connect and read timeouts. It hands the body to saveStream only when the status is 200
		// and the length is positive, so a missing or zero Content-Length saves nothing. Every
		// path returns null; the finished file reaches the installer through updateNotification
		// instead.
		HttpURLConnection httpCon = null;
		URL httpUrl = null;
		// URL URLConnection对象
		InputStream input = null;
		try {
			File mPath = new File(rootPath + "/" + fileName);
			// 创建保存文件路径;
			if (mPath.exists())
				mPath.delete();
			// 创建URL

			httpUrl = new URL(fileUrl);
			// 打开连接
			httpCon = (HttpURLConnection) httpUrl.openConnection();
			httpCon.setConnectTimeout(7000);
			// 设置连接超时时间为7秒
			httpCon.setReadTimeout(7000);
			// 设置读取超时时间为7秒
			httpCon.connect();
			if (httpCon.getResponseCode() != 200) {
				Log.e("AppShelf", "连接失败！");
			} else {
				try {
					input = httpCon.getInputStream();
					// 获取下载文件流
					long totalLength = httpCon.getContentLength();

					// getContentLength returns -1 when the header is absent, so such responses are
					// not saved.
					if (input != null && totalLength > 0) {
						saveStream(fileUrl, rootPath, fileName, input, notification_Id,
								totalLength, score);

					}

				} catch (Exception e) {
					Log.e("AppShelf", "下载失败", e);
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {

						}
					}

				}
			}
		} catch (Exception e) {
			// 建立连接失败时直接返回，不断开连接
			return null;
		}
		// Reached whether saveStream succeeded or failed; only an exception while connecting skips
		// it, through the early return above.
		try {
			httpCon.disconnect();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 更新通知栏状态，
	 * 当下载完成时，通知栏提示下载完成;
	 * 当在下载过程中，则显示当前下载的百分比，如提示“30%";
	 * @param notificationId
	 * @param percent
	 * @param saveFile
	 */
	private void updateNotification(int notificationId, int percent,
			File saveFile, int score) {
		// Looks up the Notification that startDownload registered. The app name shown is its
		// ticker text, which is the download name, with any ".apk" removed.
		Notification notification = pendingNotifications.get(String
				.valueOf(notificationId));

		Intent i = new Intent();
		String appName = notification.tickerText.toString()
				.replace(".apk", "");
		// 程序名称

		String notifiMessage;
		// Only exactly 100 counts as complete; saveStream passes 100 together with the file in
		// that case.
		if (percent != 100) {
			notifiMessage = "已下载\n" + percent + "%";
		} else { // 下载完成
			notifiMessage = "下载完成";
			// 向服务器汇报下载完成;
			DownloadOverReporter overReporter = new DownloadOverReporter(
					DownLoadService.this, notificationId);
			overReporter.start();

			// Auto-cancel lets the user dismiss the finished notification by tapping it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// 启动安装界面
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(saveFile),
					"application/vnd.android.package-archive");
			startActivity(i);
			// Reads the package name from the downloaded archive so InstallerReceiver can match
			// the later install broadcast. The stored value joins the id and score with an
			// underscore, so 12 and 30 give "12_30".
			PackageManager pm = this.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(saveFile.getPath(),
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				String packageName = appInfo.packageName;
				ShelfConfig.pendingInstalls
						.put(packageName, notificationId + "_" + score);
			}

		}

		PendingIntent downloadIntent = PendingIntent.getActivity(DownLoadService.this, 1,
				null, 0);
		notification.setLatestEventInfo(
				getApplicationContext(), appName, notifiMessage,
				downloadIntent);
		// 更新 Notification

		notificationManager.notify(notificationId, notification);

	}

	/**
	 * 开始下载应用
	 * @param downloadUrl
	 * @param downName
	 * @param Notification_ID
	 */
	public final void startDownload(String downloadUrl, String downName,
			int Notification_ID, int score) {
		// Runs on the DownloadTask thread and blocks until downloadFile returns. The notification
		// entry therefore stays registered for the whole download, and removing it frees the id
		// again. Files are saved in the appShelf folder under external storage as downName plus
		// ".apk".
		String mSavePath = storageDir + "appShelf";
		apkFileName = downName + ".apk";
		this.downloadUrl = downloadUrl;

		Notification notification = new Notification(R.drawable.about,
				downName, System.currentTimeMillis());
		try {
			pendingNotifications.put(String.valueOf(Notification_ID),
					notification);

			downloadFile(downloadUrl, mSavePath, apkFileName,
					Notification_ID, score);

			pendingNotifications
					.remove(String.valueOf(Notification_ID));

		} catch (MalformedURLException e) {
			Log.e("AppShelf", e.getMessage());
		} catch (IOException e) {
			Log.e("AppShelf", e.getMessage());
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The notification manager is set here, and the system calls onCreate before onStart delivers
	 * any download request.
	 */
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Expects the extras apkID, apkName, Download_Url and Score; getExtras must not be null.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		int apkID = intent.getExtras().getInt("apkID");
		String apkName = intent.getExtras().getString("apkName");
		String apkUrl = intent.getExtras().getString("Download_Url");
		int score = intent.getExtras().getInt("Score");
		long nowTime = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
		todayDate = format.format(new Date(nowTime));
		// More than four entries, that is five or more downloads pending or running, refuses a new
		// request.
		if (pendingNotifications.size() > 4) {
			Toast.makeText(this, "正在下载应用过多，请稍候下载！" , Toast.LENGTH_SHORT).show();
		} else {
			if (pendingNotifications.containsKey(String.valueOf(apkID))) {
				Toast.makeText(this, apkName + "已在下载，请下载其它应用！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "开始下载" + apkName, Toast.LENGTH_SHORT).show();
				// 先占位，下载线程放入通知前同一应用不会再被下载
				pendingNotifications.put(String.valueOf(apkID), null);
				// The download and the start report run on separate threads, so the report may
				// reach the server before or after the download begins.
				DownloadTask downloadTask = new DownloadTask(this, apkUrl,
						apkName, apkID, score);
				downloadTask.start();

				// 开启下载线程
				DownloadStartReporter startReporter = new DownloadStartReporter(
						this, apkID);
				startReporter.start();
			}

		}

	}
}

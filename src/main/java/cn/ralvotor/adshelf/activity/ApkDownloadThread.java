/*
 * Background worker started for each link tapped in the shelf page. It asks SdkConfig for the app
 * details behind the link and records the app id. It then either starts DownLoadService with the
 * app's details or, when that package and version is already installed, posts message 1 to
 * ApkList's handler so a toast appears on the UI thread.
 */
package cn.ralvotor.adshelf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.ralvotor.adshelf.sdk.SdkConfig;
import cn.ralvotor.adshelf.download.DownLoadService;
import cn.ralvotor.adshelf.util.InstalledAppChecker;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ApkDownloadThread extends Thread {

	private final String url;
	final ApkWebViewClient webViewClient;
	ApkDownloadThread(ApkWebViewClient webViewClient, String url) {
		this.webViewClient = webViewClient;
		this.url = url;
	}

	@Override
	public final void run() {
		
		JSONObject jsonObj;
		try {
			String message = SdkConfig.getInstance().requestApkInfo(url);
			// A null or empty reply ends the thread without any notice.
			if(message !=null && !message.equals("")){
				// Any missing key below throws JSONException, which is only logged, so no download
				// starts.
				jsonObj = (JSONObject) new JSONTokener(message).nextValue();
				
				int apkId = jsonObj.getInt("id");
				SdkConfig.getInstance().setApkId(apkId);
				
				String apkName = jsonObj.getString("name");
				String downloadUrl = jsonObj.getString("download_url");
				// 获取packageName用来判断安装应用是否已安装
				String packageName = jsonObj.getString("packagename");
				String versionName = jsonObj.getString("version");
				int pt = jsonObj.getInt("point");
				// 判断是否已安装
				InstalledAppChecker checker = new InstalledAppChecker(webViewClient.apkList.mContext);
				boolean isInstalledWithVersion = checker
						.isInstalledWithVersion(packageName, versionName);
				if (!isInstalledWithVersion) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putInt("apkID", apkId);
					b.putString("apkName", apkName);
					b.putString("Download_Url", downloadUrl);
					b.putInt("Score", pt);
					b.putString("packageName", packageName);
					b.putString("version", versionName);
					intent.putExtras(b);
					
					intent.setClass(webViewClient.apkList.mContext, DownLoadService.class);
					webViewClient.apkList.startService(intent);
				} else {// 已安装应用：提示用户
					// A toast cannot be shown from this worker thread, so the app name is handed
					// to the main-thread handler.
					Message msg = webViewClient.apkList.handler.obtainMessage(1, apkName);
					webViewClient.apkList.handler.sendMessage(msg);
				}
				
			}
		} catch (JSONException e1) {
			Log.e("AppShelf", e1.getMessage());
		}
	}
}

/*
 * Web view progress callback. While loading is below 100 it keeps the ApkList progress bar
 * visible; at 100 it hides the bar and reveals the web view, which becomes visible only here.
 */
package cn.ralvotor.adshelf.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 该类用于显示网页加载进度条，加载完成后显示网页
 */
final class WebProgressClient extends WebChromeClient {
	final ApkList apkList;
	
	WebProgressClient(ApkList apkList) {
		this.apkList = apkList;
	}

	@Override
	 public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress < 100) {
				apkList.progressBar.setVisibility(View.VISIBLE);
		} else {
				apkList.progressBar.setVisibility(View.GONE);
			apkList.mWebView.setVisibility(View.VISIBLE);
		} 
	}
}

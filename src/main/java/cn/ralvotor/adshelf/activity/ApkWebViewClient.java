/*
 * Intercepts every link the shelf page opens and starts an ApkDownloadThread for it. It returns
 * true so the WebView does not navigate.
 */
package cn.ralvotor.adshelf.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ApkWebViewClient extends WebViewClient {
	final ApkList apkList;
	ApkWebViewClient(ApkList apkList) {
		this.apkList = apkList;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		new ApkDownloadThread(this, url).start();
		return true;
	}
}

/*
 * Previous-page handler that mirrors NextPageClickListener: it steps the shared index down,
 * reloads with it, hides previous at page 1 or below and shows next. For example, index 2 becomes
 * 1 and previous hides.
 */
package cn.ralvotor.adshelf.activity;

import android.view.View;

import cn.ralvotor.adshelf.util.ShelfConfig;

final class PrePageClickListener implements View.OnClickListener {
	final ApkList apkList;
	
	PrePageClickListener(ApkList apkList) {
		this.apkList = apkList;
	}

	@Override
	public final void onClick(View v) {
		ShelfConfig.setPageIndex(ShelfConfig.getPageIndex() - 1);
		apkList.mWebView.loadUrl(apkList.apkListUrl + "&pageIndex=" + ShelfConfig.getPageIndex());
		if(ShelfConfig.getPageIndex() <=1){
			apkList.prePage.setVisibility(View.GONE);
		}
		apkList.nextPage.setVisibility(View.VISIBLE);
	}
}

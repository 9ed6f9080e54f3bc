/*
 * Next-page handler: it advances the shared page index, reloads the shelf URL with it, hides next
 * once the page count is reached and shows previous. For example, index 2 of 3 becomes 3 and next
 * hides.
 */
package cn.ralvotor.adshelf.activity;

import android.view.View;

import cn.ralvotor.adshelf.util.ShelfConfig;

final class NextPageClickListener implements View.OnClickListener {
	final ApkList apkList;
	
	NextPageClickListener(ApkList apkList) {
		this.apkList = apkList;
	}

	@Override
	public final void onClick(View v) {
		ShelfConfig.setPageIndex(ShelfConfig.getPageIndex() + 1);
		apkList.mWebView.loadUrl(apkList.apkListUrl + "&pageIndex=" + ShelfConfig.getPageIndex());
		if(ShelfConfig.getPageIndex() >= ShelfConfig.getPageCount()){
			apkList.nextPage.setVisibility(View.GONE);
		}
		apkList.prePage.setVisibility(View.VISIBLE);
	}
}

/*
 * Close-button handler that finishes its ApkList; onDestroy then unregisters the receiver.
 */
package cn.ralvotor.adshelf.activity;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	final ApkList apkList;
	
	ExitClickListener(ApkList apkList) {
		this.apkList = apkList;
	}

	@Override
	public final void onClick(View v) {
		apkList.finish();
	}
}

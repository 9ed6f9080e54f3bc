/*
 * Dialog click handler whose onClick does nothing when a button is pressed.
 */
package cn.ralvotor.adshelf.activity;

import android.content.DialogInterface;

/**
 * 不进行任何操作的点击事件监听器
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
	final ApkList apkList;
	
	NoOpClickListener(ApkList apkList) {
		this.apkList = apkList;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

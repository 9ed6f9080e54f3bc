/*
 * Runs requests from worker threads on ApkList's UI thread. what 0 carries a name-and-url array
 * for the launch dialog, what 1 carries an app name for an already-installed toast, and any other
 * value is ignored.
 */
package cn.ralvotor.adshelf.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ApkListHandler extends Handler {
	final ApkList apkList;

	ApkListHandler(ApkList apkList) {
		this.apkList = apkList;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 0:
			// 弹框提示是否运行应用
			String[] apkInfos = (String[]) msg.obj;
			apkList.popDialog(apkInfos[0], apkInfos[1]);
			break;

		case 1:
			// 提示程序已安装
			Toast.makeText(apkList.mContext, 
					"您已安装" + msg.obj.toString() + "，请下载其它未安装应用", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}

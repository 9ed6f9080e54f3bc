/*
 * Logs two SDK info lines, then stores the channel's app code in the shared SdkConfig singleton,
 * where later shelf requests read it.
 */
package cn.ralvotor.adshelf;

import android.util.Log;

import cn.ralvotor.adshelf.sdk.SdkConfig;

/**
 * Adshelf接口,由渠道用来初始化渠道编码(AID)<br>
 *
 */
public class AdshelfManager {
	
	
	/**
	 * 输出SDK信息日志，并设置渠道号(AID)。<br>
	 * @param appShelfID 渠道的应用编码
	 */
	public static void setAid(String appShelfID){

		Log.i("AppShelf", "acmeads shelfSdk server:http://www.acmeads.example");
		Log.i("AppShelf", "acmeads shelfSdk version:A-1.1.0");
		SdkConfig.getInstance().setAid(appShelfID);
	}
	
	
}

/*
 * Singleton that logs in to the store. login initialises ShelfClient with the application context
 * and asks SdkConfig to log in synchronously. On result code 0 it stores the session id, copies
 * shelf type and level into ShelfConfig, and sets isLoggedIn.
 */
package cn.ralvotor.adshelf.shelf;

import android.content.Context;
import android.util.Log;

import cn.ralvotor.adshelf.model.LoginResult;
import cn.ralvotor.adshelf.sdk.SdkConfig;
import cn.ralvotor.adshelf.util.ShelfConfig;

/**
 * 应用商店统一操作管理，包括相关参数的配置和书架的登陆
 */
public final class AppShelfManager {
	public static AppShelfManager instance;
	public static boolean isLoggedIn = false;
	public static int loginState = -1;
	public static int initCount = 0; 
	public ShelfClient shelfClient;
	private Context appContext;

	/**
	 * 获取单例实例
	 */
	public static AppShelfManager getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			return instance = new AppShelfManager();
		} else {
			return instance;
		}
	}

	/**
	 * 登陆应用商店
	 */
	public final void login(Context context) {
		appContext = context;
		shelfClient = ShelfClient.getInstance();
		shelfClient.init(appContext.getApplicationContext());
		boolean loginFlag = false;
		// Runs on the caller's thread. A null result and any non-zero code are both logged as
		// failure and leave isLoggedIn unchanged, so a false value stays false and an earlier true
		// stays true.
		LoginResult result = SdkConfig.getInstance().login(appContext);
		if (result == null) {
			Log.e("AppShelf", "login failure");
		} else {
			switch (result.getCode()) {
			case 0:
				Log.i("AppShelf", "login success");
				String sessionId = result.getSessionId();
				SdkConfig.getInstance().setSessionId(sessionId);
				ShelfConfig.setPageCount(result.getShelfType());
				ShelfConfig.userType = result.getLevel();
				loginFlag = true;
				break;

			default:
				Log.e("AppShelf", "login failure");
				break;
			}
		}
		if (loginFlag) {
			isLoggedIn = true;
		}
	}

}

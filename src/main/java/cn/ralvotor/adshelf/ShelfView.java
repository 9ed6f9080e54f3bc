/*
 * Entry point a host app uses to open the shelf activity and to add, read or spend points stored
 * through ShelfConfig. Opening first checks connectivity, then logs in lazily through the
 * AppShelfManager singleton. It launches ApkList only when login succeeded and the user type is 1.
 */
package cn.ralvotor.adshelf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cn.ralvotor.adshelf.activity.ApkList;
import cn.ralvotor.adshelf.shelf.AppShelfManager;
import cn.ralvotor.adshelf.util.ShelfConfig;

/**
 * Adshelf核心接口，由渠道调用来展示apk列表，货架响应以及积分墙apk列表展示<br>
 * 方法：
 * <ol>
 * <li>显示货架：shelf.getShelf()
 * </ol> 
 *
 */
public class ShelfView {
	
	private Context mContext;
	private AppShelfManager mAdClient;
	
	public ShelfView(Context context) {
		this.mContext = context;
	}
	
	private void login() {
		mAdClient = AppShelfManager.getInstance();
		mAdClient.login(mContext);
	}
	
	/**
	 * 开启积分墙列表
	 */
	public void getShelf() {
		
		// 判断网络状态，如果未连接则打开网络设置
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means there is no connection: the user is sent to wireless
		// settings and no login is tried.
		if(manager.getActiveNetworkInfo() == null){
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_SHORT).show();
			Intent it = new Intent();
			// NEW_TASK allows the start even when mContext is not an activity.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setAction(Settings.ACTION_WIRELESS_SETTINGS);
			mContext.startActivity(it);
		}else{
			if(!AppShelfManager.isLoggedIn){
				login();
			}
			// Checked again because login can leave isLoggedIn false, and in that case nothing is
			// opened or logged.
			if (AppShelfManager.isLoggedIn) {
				Log.i("AppShelf", "start open shelf");
				if(ShelfConfig.userType == 1){
					Intent it = new Intent();
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setClass(mContext, ApkList.class);
					mContext.startActivity(it);
				} else {
					Log.e("AppShelf", "货架积分墙启动失败，请检测积分墙是否开启");
				}
			}
		}
	}
	
	
	/**
	 * 添加积分
	 * @param point
	 * 		积分值
	 */
	public void addScore(int point){
		ShelfConfig.addScore(point, mContext);
	}
	
	
	/**
	 * 获取当前累计积分
	 * @return
	 * 		当前累计积分
	 */
	public int getScore(){
		return ShelfConfig.loadTotalScore(mContext);
	}
	
	
	/**
	 * 消费积分
	 * @param point
	 * 		积分值
	 */
	public void subScore(int point){
		// Spending is a negative add, so subScore(30) calls addScore(-30).
		ShelfConfig.addScore(-point, mContext);
	}
}

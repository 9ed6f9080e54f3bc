/*
 * Static store state shared across the SDK. Page count, page index, user type and pending installs
 * live in memory. SharedPreferences hold the aid and login time (file Config), the total score
 * (ScoreFile) and the saved CPA package names (CpaAppFile). pickCpaApp chooses a random installed
 * package from those saved by saveCpaAppId.
 */
package cn.ralvotor.adshelf.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Random;

/**
 * 应用商店的基本配置信息和一些基本操作
 *
 */
public final class ShelfConfig {
	/**
	 * Maps a package name to "id_score", as written by DownLoadService when a download completes
	 * and read by InstallerReceiver on install. It lives only in memory, so it is empty after a
	 * process restart.
	 */
	public static HashMap pendingInstalls = new HashMap();
	private static int pageCount = 1;
	private static int pageIndex = 1;
	public static int userType = -1;
	
	public static int getPageIndex() {
		return pageIndex;
	}
	
	public static String loadAid(Context context) {
		SharedPreferences pref = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		String aid = pref.getString("aid", "");
		return aid;
	}
	
	public static void setPageIndex(int pageIndex) {
		ShelfConfig.pageIndex = pageIndex;
	}
	
	public static void addScore(int score, Context context) {
		 SharedPreferences scorePref = context.getSharedPreferences("ScoreFile", Context.MODE_PRIVATE);
		 // Reads the stored total, which defaults to 0, and writes back the sum: 120 plus 30
		 // stores 150 under "totleScore".
		 int nowScore = loadTotalScore(context) + score;
		 String getNowScore = "nowScore:" + nowScore;
		 scorePref.edit().putInt("totleScore", nowScore).commit();
	}

	public static void saveLoginTime(long time, Context cx) {
		SharedPreferences pref = cx.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		pref.edit().putLong("LoginTime", time).commit();
	}

	public static void saveAid(String aid, Context context) {
		SharedPreferences pref = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		pref.edit().putString("aid", aid).commit();
	}

	public static int getPageCount() {
		return pageCount;
	}

	public static long loadLoginTime(Context cx) {
		SharedPreferences pref = cx.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// The default of 0 makes a login time that was never saved look older than any limit.
		return pref.getLong("LoginTime", 0);
	}

	public static void setPageCount(int pageCount) {
		ShelfConfig.pageCount = pageCount;
	}

	/**
	 * 保存本机已安装的指定Cpa应用包名
	 */
	public static void saveCpaAppId(String cpaAppID, Context context) {
		SharedPreferences pref = context.getSharedPreferences("CpaAppFile",
				Context.MODE_PRIVATE);
		// Entries are numbered from 1: the counter is raised first and the package is stored under
		// the new number, so the third save writes "CpaAppID3". Saving the same package again
		// gives it another number.
		int num = pref.getInt("CpaAppNum", 0) + 1;
		pref.edit().putInt("CpaAppNum", num).commit();
		pref.edit().putString("CpaAppID" + num, cpaAppID).commit();
	}
	
	/**
	 * 读取总的积分
	 */
	public static int loadTotalScore(Context context) {
		SharedPreferences scorePref = context.getSharedPreferences("ScoreFile",
				Context.MODE_PRIVATE);
		int getScore = scorePref.getInt("totleScore", 0);
		return getScore;
	}

	/**
	 * 根据存储的CpaAppID的个数来产生随机数，如果随机数获得的ID为空或者未安装，那么就重新获取
	 */
	public static String pickCpaApp(Context context) {
		SharedPreferences pref = context.getSharedPreferences("CpaAppFile",
				Context.MODE_PRIVATE);
		// Picks without replacement. Untried numbers occupy ids[0..num-1], and a miss moves the
		// last untried number into the picked slot and shrinks num. For example, with ids {1,2,3},
		// a failed pick of slot 0 makes ids[0] 3 and num 2, leaving {3,2}. Returns null at once
		// when nothing was saved, or after every number has failed.
		int num = pref.getInt("CpaAppNum", 0);
		// 还没试过的编号放在ids的前num个里
		int[] ids = new int[num];
		for (int i = 0; i < num; i++) {
			ids[i] = i + 1;
		}
		while (num > 0) {
			int pick = new Random().nextInt(num);
			int index = ids[pick];
			String cpaAppId = pref.getString("CpaAppID" + index, "");
			InstalledAppChecker appChecker = new InstalledAppChecker(context);
			if (appChecker.isInstalled(cpaAppId)) {
				return cpaAppId;
			} else {
				ids[pick] = ids[--num];
			}
		}
		return null;
	}
}

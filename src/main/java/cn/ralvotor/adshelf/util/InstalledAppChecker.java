package cn.ralvotor.adshelf.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InstalledAppChecker {
	private HashMap installedVersions = new HashMap();

	private Context context;
	
	/**
	 * 已安装应用工具类，该类中的方法用于判断已安装的应用及其版本等一系列操作
	 */
	public InstalledAppChecker(Context context1) {
		this.context = context1;
	}
	
	/**
	 * 刷新已安装的应用列表
	 */
	private HashMap refreshInstalled() {
		installedVersions.clear();
		List allPackages = context.getPackageManager().getInstalledPackages(0);
		for (Iterator packageIterator = allPackages.iterator(); packageIterator.hasNext();) {
			PackageInfo packageInfo = (PackageInfo)packageIterator.next();
			installedVersions.put(packageInfo.packageName, packageInfo.versionName);
		}
		return installedVersions;
	}
	
	/**
	 * 是否安装了指定包名的应用程序
	 * @param str 指定应用程序包名
	 */
	public final boolean isInstalled(String str) {
		refreshInstalled();
		return installedVersions.containsKey(str);
	}
	
	/**
	 * 是否安装了指定包名和版本号的应用程序
	 * @param str 指定应用程序包名
	 * @param ver 指定应用程序版本号
	 */
	public final boolean isInstalledWithVersion(String str, String ver) {
		refreshInstalled();
		return installedVersions.containsKey(str) && ((String)installedVersions.get(str)).toString().equalsIgnoreCase(ver);
	}
	
	/**
	 * 返回已安装的指定包名的应用程序的名称
	 */
	public final String getAppLabel(String packageName){
		PackageManager pm = context.getPackageManager();
		List allPackages = pm.getInstalledPackages(0);
		for (Iterator packageIterator = allPackages.iterator(); packageIterator.hasNext();) {
			PackageInfo packageInfo = (PackageInfo) packageIterator.next();
			if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
				String label = packageInfo.applicationInfo.loadLabel(pm).toString();
				return label;
			}
		}
		return "";
	}
}

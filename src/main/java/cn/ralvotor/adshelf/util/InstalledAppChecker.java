/*
 * Queries the package manager about installed apps. isInstalled and isInstalledWithVersion rebuild
 * a map from package name to version name on every call, so results reflect the device's current
 * state. getAppLabel scans the installed list directly instead of using the map.
 */
package cn.ralvotor.adshelf.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;

public final class InstalledAppChecker {
	private HashMap<String, String> installedVersions = new HashMap<String, String>();

	private Context context;
	
	/**
	 * 已安装应用工具类，该类中的方法用于判断已安装的应用及其版本等一系列操作
	 */
	public InstalledAppChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * 刷新已安装的应用列表
	 */
	private HashMap<String, String> refreshInstalled() {
		// Cleared first so packages removed since the last call do not linger in the map.
		installedVersions.clear();
		List<PackageInfo> allPackages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : allPackages) {
			installedVersions.put(packageInfo.packageName, packageInfo.versionName);
		}
		return installedVersions;
	}
	
	/**
	 * 是否安装了指定包名的应用程序
	 * @param packageName 指定应用程序包名
	 */
	public final boolean isInstalled(String packageName) {
		refreshInstalled();
		return installedVersions.containsKey(packageName);
	}
	
	/**
	 * 是否安装了指定包名和版本号的应用程序
	 * @param packageName 指定应用程序包名
	 * @param version 指定应用程序版本号
	 */
	public final boolean isInstalledWithVersion(String packageName, String version) {
		refreshInstalled();
		// The version comparison ignores case, so "1.0A" matches "1.0a".
		return installedVersions.containsKey(packageName) && installedVersions.get(packageName).equalsIgnoreCase(version);
	}
	
	/**
	 * 返回已安装的指定包名的应用程序的名称
	 */
	public final String getAppLabel(String packageName){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> allPackages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : allPackages) {
			// Package names are matched ignoring case. When nothing matches, the method returns an
			// empty string, which LoginExpiryThread passes on as the app name.
			if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
				return packageInfo.applicationInfo.loadLabel(pm).toString();
			}
		}
		return "";
	}
}

/*
 * Drives the ad shelf end to end under Robolectric against the in-process AdServer, which
 * startServer launches once for the class and which sets the HTTP proxy properties so the SDK's
 * requests reach it. reset restores the static login flag, user type, page count, pending
 * installs, server reports and aid before each test, because that state lives in static fields and
 * would otherwise carry over between tests. Tests that depend on worker threads poll with waitFor,
 * which also idles the main looper so handlers posted from those threads run. The flows cover
 * login and opening ApkList, paging, tapping an app to start DownLoadService, download reports,
 * install rewards and the reminder dialog for apps left unused.
 */
package cn.ralvotor.adshelf.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import adserver.AdServer;
import cn.ralvotor.adshelf.AdshelfManager;
import cn.ralvotor.adshelf.Homepage;
import cn.ralvotor.adshelf.ShelfView;
import cn.ralvotor.adshelf.download.DownLoadService;
import cn.ralvotor.adshelf.sdk.SdkConfig;
import cn.ralvotor.adshelf.shelf.AppShelfManager;
import cn.ralvotor.adshelf.util.ShelfConfig;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdShelfTest {
	/**
	 * Device id given to the shadow TelephonyManager in reset; the assertions expect it in both
	 * the uid and imei query parameters.
	 */
	static final String IMEI = "860000000000001";
	static AdServer server;
	Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		// One server serves every test in the class; stopServer clears the proxy properties again
		// afterwards.
		server = AdServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		// Set before any login so that getImei returns IMEI.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		// Static fields, so each test starts logged out, with one page and no pending installs,
		// whatever order the tests run in.
		AppShelfManager.isLoggedIn = false;
		ShelfConfig.userType = -1;
		ShelfConfig.setPageCount(1);
		ShelfConfig.pendingInstalls.clear();
		server.reports.clear();
		AdshelfManager.setAid("plant");
	}

	/** 等后台线程，期间让主线程处理它们发来的消息 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms give about 10 seconds before the final check fails with "timed out".
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void idle() {
		// Runs the main looper's pending work synchronously on the test thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 装上一个带启动界面的应用 */
	void install(String pkg, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		// Registers the package and a launcher activity with the shadow PackageManager, so a
		// lookup of a launch intent for the package finds one.
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	ApkList openList() {
		// Logs in first so ApkList finds isLoggedIn set; setup then runs create, start and resume
		// on the activity.
		AppShelfManager.getInstance().login(app);
		return Robolectric.buildActivity(ApkList.class).setup().get();
	}

	/** 像 WebView 一样点货架页上的第 index 个应用链接 */
	void tapApp(ApkList list, int index) {
		// Fetches the shelf HTML straight from the server instead of reading the WebView, then
		// advances the matcher index+1 times; for index 1, find runs twice and group(1) is the
		// second app's appInfo URL.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(SdkConfig.getInstance().sendRequest(list.apkListUrl));
		for (int i = 0; i <= index; i++) {
			assertTrue(link.find());
		}
		// Hands the link to the activity's own WebViewClient, as a WebView does on a click.
		shadowOf(list.mWebView).getWebViewClient().shouldOverrideUrlLoading(list.mWebView, link.group(1));
	}

	@Test
	public void getShelfLogsInAndOpensApkList() {
		// getShelf completes the login before it returns here: the assertions right after it see
		// isLoggedIn and the page count without waiting.
		new ShelfView(app).getShelf();
		assertTrue(AppShelfManager.isLoggedIn);
		// The login reply carries pages() as shelfType, which is (3 + 2 - 1) / 2 = 2 for three
		// apps at two per page; the test expects that value as the page count.
		assertEquals(AdServer.pages(), ShelfConfig.getPageCount());
		assertEquals("plant", ShelfConfig.loadAid(app));
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(ApkList.class.getName(), it.getComponent().getClassName());
	}

	@Test
	public void getShelfWithoutNetworkOrWithRefusedLoginOpensNothing() {
		// With an empty aid the server answers code 1, so login is refused and no activity starts.
		AdshelfManager.setAid("");
		new ShelfView(app).getShelf();
		assertFalse(AppShelfManager.isLoggedIn);
		assertNull(shadowOf(app).getNextStartedActivity());

		AdshelfManager.setAid("plant");
		// With no active network, getShelf shows a toast and opens wireless settings, and login
		// stays unset.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new ShelfView(app).getShelf();
		assertEquals("网络未连接，请连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(AppShelfManager.isLoggedIn);
	}

	@Test
	public void scoreIsOneTotalAcrossShelfViews() {
		// Separate ShelfView instances share one stored score: 30 + 20 - 40 = 10.
		new ShelfView(app).addScore(30);
		new ShelfView(app).addScore(20);
		new ShelfView(app).subScore(40);
		assertEquals(10, new ShelfView(app).getScore());
	}

	@Test
	public void apkListLoadsShelfAndTurnsPages() {
		new ShelfView(app).addScore(70);
		ApkList list = openList();
		// ApkList must have views with ids 10000, 10001 and 20000; 10001 must show the 70 points
		// added above.
		assertNotNull(list.findViewById(10000));
		assertEquals("70", ((android.widget.TextView) list.findViewById(10001)).getText().toString());
		assertEquals(View.VISIBLE, list.progressBar.getVisibility());
		// Progress 100 is what hides the progress bar and shows the WebView.
		shadowOf(list.mWebView).getWebChromeClient().onProgressChanged(list.mWebView, 100);
		assertEquals(View.GONE, list.progressBar.getVisibility());
		assertEquals(View.VISIBLE, list.mWebView.getVisibility());
		// The shelf URL carries the package name as chanId, the aid, the device id twice and
		// Robolectric's Build.MODEL.
		assertEquals("http://www.acmeads.example/add/shelfRequest/getShelf.do?chanId=my.plant&aid=plant&uid=" + IMEI
				+ "&model=robolectric&imei=" + IMEI, shadowOf(list.mWebView).getLastLoadedUrl());

		assertEquals(View.VISIBLE, list.findViewById(20000).getVisibility());
		// With two pages the bar is visible: on page 1 only next shows, on page 2 only previous,
		// and each click appends pageIndex to the base apkListUrl.
		assertEquals(View.GONE, list.prePage.getVisibility());
		list.nextPage.performClick();
		assertEquals(list.apkListUrl + "&pageIndex=2", shadowOf(list.mWebView).getLastLoadedUrl());
		assertEquals(View.GONE, list.nextPage.getVisibility());
		list.prePage.performClick();
		assertEquals(list.apkListUrl + "&pageIndex=1", shadowOf(list.mWebView).getLastLoadedUrl());
		assertEquals(View.GONE, list.prePage.getVisibility());
		assertEquals(View.VISIBLE, list.nextPage.getVisibility());

		((ViewGroup) list.findViewById(10000)).getChildAt(0).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void singlePageShelfHidesPageBar() {
		// userType 1, together with the page count of 1 from reset, gives a single-page shelf;
		// isLoggedIn is set directly instead of calling login.
		ShelfConfig.userType = 1;
		AppShelfManager.isLoggedIn = true;
		ApkList list = Robolectric.buildActivity(ApkList.class).setup().get();
		assertEquals(View.GONE, list.findViewById(20000).getVisibility());
		assertEquals(View.GONE, list.nextPage.getVisibility());
	}

	@Test
	public void tapOnAppStartsDownloadOrToastsWhenInstalled() throws Exception {
		ApkList list = openList();
		tapApp(list, 1);
		// The tap's effect arrives asynchronously, so the test waits for the service intent to
		// appear.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		String[] app2 = AdServer.APPS[1];
		// The extras mirror app 2's appInfo.do JSON: id 2, its name, download URL, 30 points,
		// package and version.
		assertEquals(2, service.getIntExtra("apkID", 0));
		assertEquals(app2[1], service.getStringExtra("apkName"));
		assertEquals(AdServer.HOST + "/add/shelfRequest/download.do?id=2", service.getStringExtra("Download_Url"));
		assertEquals(30, service.getIntExtra("Score", 0));
		assertEquals(app2[2], service.getStringExtra("packageName"));
		assertEquals(app2[3], service.getStringExtra("version"));

		// Once the same package and version are installed, a second tap shows a toast instead of
		// starting a download.
		install(app2[2], app2[3]);
		tapApp(list, 1);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("您已安装" + app2[1] + "，请下载其它未安装应用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void downLoadServiceDownloadsReportsAndOpensInstaller() throws Exception {
		ApkList list = openList();
		tapApp(list, 0);
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		// Builds the service from the started intent and drives its lifecycle by hand: startId 1
		// begins the download, and a repeat with startId 2 is turned away as already downloading.
		ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, shadowOf(app).getNextStartedService());
		service.create().startCommand(0, 1);
		String[] app1 = AdServer.APPS[0];
		assertEquals("开始下载" + app1[1], ShadowToast.getTextOfLatestToast());
		service.startCommand(0, 2);
		assertEquals(app1[1] + "已在下载，请下载其它应用！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> ShelfConfig.pendingInstalls.containsKey(app1[2]));
		// After the download the package waits for a reward as "id_points", here app 1 with 40
		// points.
		assertEquals("1_40", ShelfConfig.pendingInstalls.get(app1[2]));
		// The file is saved under appShelf on external storage, named after the app, and its
		// length must equal the server's APK.
		File apk = new File(Environment.getExternalStorageDirectory(), "appShelf/" + app1[1] + ".apk");
		assertEquals(server.apk(app1).length, apk.length());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Both the start report and the finish report arrive from a worker thread, so the test
		// waits for two.
		waitFor(() -> server.reports.size() == 2);
		assertTrue(server.reports.contains("downloadApp.do?aid=plant&uid=" + IMEI + "&adId=1&chanId=my.plant&imei=" + IMEI));
		assertTrue(server.reports.contains("downloadOver.do?aid=plant&uid=" + IMEI + "&adId=1&chanId=my.plant&imei=" + IMEI));
	}

	@Test
	public void installedPendingAppEarnsPointsAndLaunches() throws Exception {
		ApkList list = openList();
		String[] app3 = AdServer.APPS[2];
		// Stands for a finished download awaiting install: "3_50" is app id 3, worth 50 points.
		ShelfConfig.pendingInstalls.put(app3[2], "3_50");
		install(app3[2], app3[3]);
		// The PACKAGE_ADDED broadcast for that package must credit 50 points, record it as the CPA
		// app, launch it and send openApp.do.
		app.sendBroadcast(new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:" + app3[2])));
		idle();
		assertEquals(50, ShelfConfig.loadTotalScore(app));
		assertEquals(app3[2], ShelfConfig.pickCpaApp(app));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals(app3[2], launch.getComponent().getPackageName());
		waitFor(() -> server.reports.size() == 1);
		assertEquals("openApp.do?aid=plant&uid=" + IMEI + "&adId=3&chanId=my.plant&imei=" + IMEI, server.reports.get(0));
		list.finish();
	}

	@Test
	public void longAbsenceOffersToLaunchInstalledCpaApp() throws Exception {
		String pkg = AdServer.APPS[0][2];
		install(pkg, "1.0");
		for (int i = 1; i <= 3; i++) {
			// None of these three packages is installed, so pickCpaApp must return the single
			// installed one on each of ten calls.
			ShelfConfig.saveCpaAppId("com.example.removed" + i, app);
		}
		ShelfConfig.saveCpaAppId(pkg, app);
		for (int i = 0; i < 10; i++) {
			assertEquals(pkg, ShelfConfig.pickCpaApp(app));
		}
		// A last login five days back must bring up the reminder dialog once the list opens;
		// recentLoginOffersNothing uses three days and expects no dialog.
		ShelfConfig.saveLoginTime(System.currentTimeMillis() - 5L * 24 * 3600 * 1000, app);
		ApkList list = openList();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已经好久没使用过" + pkg + "，是否想运行使用？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void recentLoginOffersNothing() throws Exception {
		install(AdServer.APPS[0][2], "1.0");
		ShelfConfig.saveCpaAppId(AdServer.APPS[0][2], app);
		ShelfConfig.saveLoginTime(System.currentTimeMillis() - 3L * 24 * 3600 * 1000, app);
		openList();
		// An absent dialog gives no condition to wait on, so the test sleeps a fixed 300 ms and
		// idles before checking.
		Thread.sleep(300);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homepageButtonOpensShelf() {
		Homepage page = Robolectric.buildActivity(Homepage.class).setup().get();
		// The content view's first child is the layout root, and the root's first child is the
		// shelf button.
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		((Button) root.getChildAt(0)).performClick();
		assertTrue(AppShelfManager.isLoggedIn);
		assertEquals(ApkList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Full-screen activity that shows the shelf. It has a title bar with a close button and the point
 * total, a WebView listing apps, a bottom bar with previous and next page buttons, and an animated
 * progress bar. onCreate builds all views in code, registers a package-added receiver and starts a
 * LoginExpiryThread. onResume logs in if needed, builds the shelf URL from channel, AID, user id,
 * model and IMEI, loads it and resets paging to page 1. Web link taps go to ApkWebViewClient, and
 * worker threads reply through the handler field.
 */
package cn.ralvotor.adshelf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvotor.adshelf.AdshelfManager;
import cn.ralvotor.adshelf.ProgressView;
import cn.ralvotor.adshelf.sdk.SdkConfig;
import cn.ralvotor.adshelf.download.InstallerReceiver;
import cn.ralvotor.adshelf.image.ImageReader;
import cn.ralvotor.adshelf.shelf.AppShelfManager;
import cn.ralvotor.adshelf.util.ShelfConfig;

/**
 * 积分墙弹出的apk列表<br>
 *
 */
public class ApkList extends Activity {

	/**
	 * Root layout; initView creates it before bannerInit, pageSelect, webViewInit and
	 * initprogressBar add their children to it.
	 */
	private RelativeLayout layout;
	private RelativeLayout titleBanner;
	private TextView scoreView;
	/**
	 * Screen width in pixels; a value above 320 selects the larger sizes and images in every
	 * layout method.
	 */
	private int width;
	private RelativeLayout pageBanner;
	//退出按钮
	private Button exit;
	//webview显示接口
	WebView mWebView;
	//页面上下选择条
	TextView prePage, nextPage;
	//图片读取
	private ImageReader imageReader;
	//进度条
	ProgressBar progressBar;
	
	private BroadcastReceiver mReceiver;
	
	// 页面URL
	String apkListUrl = "";
	
	/**
	 * Built with the activity, so it binds to the main thread's looper and runs messages posted by
	 * worker threads on that thread.
	 */
	Handler handler = new ApkListHandler(this);
	
	Context mContext;	
	
	private void WebViewSetting() {
		// 设置WebView属性，能够执行Javascript脚本  
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		// Link taps go to ApkWebViewClient, which starts a download check instead of navigating.
		mWebView.setWebViewClient(new ApkWebViewClient(ApkList.this));
		mWebView.setWebChromeClient(new WebProgressClient(ApkList.this));
		
	}
	
	/**
	 * 退出、标题、等布局初始化
	 */
	private void bannerInit(){
		titleBanner = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams params;
		
		// exitInit and scoreViewInit add their views to titleBanner, so it must be created before
		// they run.
		exitInit();
		scoreViewInit();

		int size;
		// For example, a 480 px wide screen gets a 70 px bar with the big image, and a 320 px
		// screen gets 50 px.
		if(width>320){
			size = 70;
			titleBanner.setBackgroundDrawable(imageReader.loadImage("topbig.png"));
		}else{
			size = 50;
			titleBanner.setBackgroundDrawable(imageReader.loadImage("top.png"));
		}
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, size);

		titleBanner.setLayoutParams(params);
		// Id 10000 is the anchor the WebView uses to sit below this bar.
		titleBanner.setId(10000);
		
		layout.addView(titleBanner);
	}
	
	
	private void cpaAppNotify() {
		    LoginExpiryThread loginExpiryThread = new LoginExpiryThread(ApkList.this);
			loginExpiryThread.start();
	}
	
	/**
	 * 退出按钮初始化
	 */
	private void exitInit(){
		exit = new Button(mContext);
		int exitSize;
		if(width>320){
			exitSize = 70;
			exit.setBackgroundDrawable(imageReader.loadImage("closebig.png"));
		}else{
			exitSize = 50;
			exit.setBackgroundDrawable(imageReader.loadImage("close.png"));
		}
		RelativeLayout.LayoutParams params;
		// A square button, 70 or 50 px so it matches the title bar height, pinned to the left.
		params = new RelativeLayout.LayoutParams(exitSize, exitSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	
		exit.setLayoutParams(params);
		exit.setOnClickListener(new ExitClickListener(this));
		
		titleBanner.addView(exit);
	}
	
	/**
	 * 页面分布初始化
	 */
	private void initView(){
		RelativeLayout.LayoutParams params;
		layout = new RelativeLayout(mContext);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);
		
		// 初始化“标题栏”
		bannerInit();
		
		// 初始化“选择”栏
		pageSelect();
		
		//初始化webView
		webViewInit();
		
		// Added last so it is drawn above the WebView and the two bars.
		initprogressBar();
	}
	
	/**
	 * 上下页选择初始化
	 */
	private void pageSelect(){
		
		pageBanner = new RelativeLayout(mContext);
		// Id 20000 is the anchor the WebView uses to stay above this bar.
		pageBanner.setId(20000);
		int size;
		RelativeLayout.LayoutParams params;
		
		RelativeLayout nextPageBox,prePageBox;
		nextPage = new TextView(mContext);
		prePage = new TextView(mContext);

		String numBgRes;
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pageBanner.setLayoutParams(params);
		pageBanner.setBackgroundDrawable(imageReader.loadImage("pagebg.png"));
		
		nextPageBox = new RelativeLayout(mContext);
		prePageBox = new RelativeLayout(mContext);
		if(width>320){
			size = 60;
			numBgRes = "pagenumbgbig.png";
		}else{
			size = 40;
			numBgRes = "pagenumbg.png";
		}
		
		// Each half holds one centered button; for example, on a 480 px screen each box is 240 by
		// 60 px.
		params = new RelativeLayout.LayoutParams(width/2, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextPageBox.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(width/2, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		prePageBox.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		nextPage.setLayoutParams(params);
		nextPage.setText("下一页");
		nextPage.setTextSize(18);
		nextPage.setTextColor(Color.WHITE);
		nextPage.setGravity(Gravity.CENTER);
		nextPage.setBackgroundDrawable(imageReader.loadImage(numBgRes));
		
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		prePage.setLayoutParams(params);
		prePage.setText("上一页");
		prePage.setTextSize(18);
		prePage.setTextColor(Color.WHITE);
		prePage.setGravity(Gravity.CENTER);
		prePage.setBackgroundDrawable(imageReader.loadImage(numBgRes));
		
		nextPageBox.addView(nextPage);
		prePageBox.addView(prePage);
		
		pageBanner.addView(nextPageBox);
		pageBanner.addView(prePageBox);
		
		layout.addView(pageBanner);
		
		//为两个翻页按钮添加触发事件
		prePage.setOnClickListener(new PrePageClickListener(this));
		// Both listeners change the shared page index in ShelfConfig and reload apkListUrl with
		// that index.
		nextPage.setOnClickListener(new NextPageClickListener(this));

	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mContext = this;
		
		// Read before initView because the layout methods size views from it. ImageReader is
		// created next for the same reason, since those methods load their images through it.
		width = getWindowManager().getDefaultDisplay().getWidth();
		imageReader = new ImageReader(mContext);
		initView();
		setContentView(layout);
		
		//注册广播
		mReceiver = new InstallerReceiver(); 
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		// Registered here and unregistered in onDestroy, so the two calls must stay paired. The
		// package scheme is needed for PACKAGE_ADDED broadcasts to match this filter.
		registerReceiver(mReceiver, filter);
		// 判断网络状态，如果未连接则打开网络设置
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only warns and opens settings; the activity stays, and onResume still tries to load the
		// shelf.
		if(manager.getActiveNetworkInfo() == null){
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_SHORT).show();
			Intent it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setAction(Settings.ACTION_WIRELESS_SETTINGS);
			mContext.startActivity(it);
		}
		
		cpaAppNotify();
	}
	
	
	
	
	/**
	 * 进度条初始化
	 */
	public void initprogressBar(){
		int size;
		RelativeLayout.LayoutParams params;
		
		progressBar = new ProgressBar(mContext);
		
		if(width>320){
			size = 45;
		}else{
			size = 30;
		}
		
		params = new RelativeLayout.LayoutParams(
				size, size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);
		layout.addView(progressBar);
		// ProgressView does its work in its constructor, so the object is not kept.
		new ProgressView(progressBar, mContext);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}


	
	/**
	 * 在弹出ApkList的时候调用webView网络访问
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Logs in again when no session is flagged, first restoring the AID saved through
		// ShelfConfig so the request below has one.
		if(!AppShelfManager.isLoggedIn){
			AdshelfManager.setAid(ShelfConfig.loadAid(mContext));
			AppShelfManager.getInstance().login(mContext);
		}
		
			progressBar.setVisibility(View.VISIBLE);
			
			String shelfUrl = "http://www.acmeads.example";
			shelfUrl += "/add/shelfRequest/getShelf.do?";
			
			
			String chanId = SdkConfig.getChannelId(ApkList.this);
			String aid = SdkConfig.getInstance().getAid();
			String uid = SdkConfig.getInstance().getUid();
			String model = SdkConfig.model;
			String imei = SdkConfig.getImei(mContext);
			
			StringBuffer params = new StringBuffer();
			params.append("chanId=" + chanId);
			// Only aid and model are URI-encoded; chanId, uid and imei are appended as they are
			// returned.
			params.append("&aid=" + Uri.encode(aid));
			params.append("&uid=" + uid);
			params.append("&model=" + Uri.encode(model));
			params.append("&imei=" + imei);
			// The URL ends after imei and has no pageIndex; the page listeners append one.
			apkListUrl = shelfUrl + params;
			
			mWebView.loadUrl(apkListUrl);
			
			//显示货架目录
			if(ShelfConfig.getPageCount() > 1){
				pageBanner.setVisibility(View.VISIBLE);
			} else {
				pageBanner.setVisibility(View.GONE);
			}
			prePage.setVisibility(View.GONE);
			// Every resume returns to page 1, because the URL just loaded has no pageIndex.
			ShelfConfig.setPageIndex(1);
			
			if(ShelfConfig.getPageCount() < 2){
				nextPage.setVisibility(View.GONE);
			} else {
				nextPage.setVisibility(View.VISIBLE);
			}

			// Refreshed here so points changed while the activity was paused show when it returns.
			scoreView.setText(String.valueOf(ShelfConfig.loadTotalScore(mContext)));
	}
	
	/**
	 * 弹框提示对话框
	 * @param apkName
	 * @param url
	 */
	final void popDialog(String apkName, final String url) {
		// Called from ApkListHandler for message 0 on the main thread. The positive button passes
		// url to LaunchAppListener, and the negative button uses NoOpClickListener.
		new AlertDialog.Builder(this).setTitle("应用使用提示").setMessage(
				"您已经好久没使用过" + apkName + "，是否想运行使用？").setPositiveButton(
				"确定", new LaunchAppListener(ApkList.this, url)).setNegativeButton("取消",
				new NoOpClickListener(ApkList.this)).show();
	}

	/**
	 * 积分显示
	 */
	private void scoreViewInit(){
		RelativeLayout.LayoutParams params;
		RelativeLayout box = new RelativeLayout(mContext);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The box sits at the right of the title bar, 5 px in from the edge and centered
		// vertically.
		params.setMargins(0, 0, 5, 0);
		box.setLayoutParams(params);
		
		scoreView = new TextView(mContext);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		scoreView.setLayoutParams(params);
		// Id 10001 lets the label below be placed under the number.
		scoreView.setId(10001);
		scoreView.setText(String.valueOf(ShelfConfig.loadTotalScore(mContext)));
		scoreView.setTextColor(Color.WHITE);
		
		box.addView(scoreView);
		
		TextView scoreString = new TextView(mContext);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, 10001);
		scoreString.setLayoutParams(params);
		scoreString.setText("我的积分");
		scoreString.setTextColor(Color.WHITE);
		scoreString.setTextSize(12);
		
		box.addView(scoreString);
		
		titleBanner.addView(box);
		
	}
	
	/**
	 * webView初始化
	 */
	private void webViewInit(){
		RelativeLayout.LayoutParams params;
		//WebView部分
		mWebView = new WebView(mContext);
		// 设置布局参数  
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Fills the space between the title bar (id 10000) and the page bar (id 20000).
		params.addRule(RelativeLayout.ABOVE, 20000);
		params.addRule(RelativeLayout.BELOW, 10000);
		mWebView.setLayoutParams(params);
		mWebView.setVisibility(View.GONE);
		layout.addView(mWebView);
		
		WebViewSetting();
	}
}

/*
 * Keeps the shelf's channel code, session key and user id in one ShelfSettings object, reached
 * through a lazily created singleton, and talks to the shelf server with plain HTTP GET. login
 * first stores the device id as the uid. It then builds a query from the aid, uid, package name,
 * device id and model, sends it through sendRequest and maps the JSON reply into a LoginResult.
 * requestApkInfo hands its URL straight to the same sendRequest. An IOException while fetching or
 * a JSONException while parsing gives null instead of an exception.
 */
package cn.ralvotor.adshelf.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.ralvotor.adshelf.model.LoginResult;
import cn.ralvotor.adshelf.model.ShelfSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK配置：渠道编码(AID)、会话和设备信息，以及向服务器的登录与请求
 */
public final class SdkConfig {
	private static SdkConfig instance;
	// 设备型号
	public static String model = Build.MODEL;
	/**
	 * Every accessor below only forwards to this object; for example, setSessionId writes its
	 * session key.
	 */
	private ShelfSettings settings = new ShelfSettings();

	/**
	 * 获取单例实例
	 */
	public static SdkConfig getInstance() {
		// Created on the first call; later calls return the same object, so all callers share one
		// set of settings.
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public void setAid(String aid) {
		settings.setAid(aid);
	}

	public String getAid() {
		return settings.getAid();
	}

	public void setSessionId(String sessionId) {
		settings.setSessionKey(sessionId);
	}

	public String getUid() {
		return settings.getUid();
	}

	public void setApkId(int apkId) {
		// Stored in the settings' extras map under "apkId" as a boxed int.
		settings.getExtras().put("apkId", apkId);
	}

	/**
	 * 渠道号：应用的包名
	 */
	public static String getChannelId(Context context) {
		return context.getPackageName();
	}

	/**
	 * 设备IMEI
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 登录货架服务器，用户以设备IMEI标识<br>
	 * 服务器连接不上或返回的不是JSON时返回null
	 */
	public LoginResult login(Context context) {
		// Must run before the URL is built, because the uid parameter reads this value back, so
		// uid and imei carry the same device id.
		settings.setUid(getImei(context));
		// Only aid and model are URL-encoded; the uid, package name and device id are appended as
		// they are.
		String url = "http://www.acmeads.example/add/shelfRequest/login.do?aid=" + Uri.encode(getAid())
				+ "&uid=" + getUid() + "&chanId=" + getChannelId(context)
				+ "&imei=" + getImei(context) + "&model=" + Uri.encode(model);
		String message = sendRequest(url);
		if (message == null) {
			return null;
		}
		try {
			JSONObject jsonObj = new JSONObject(message);
			LoginResult result = new LoginResult();
			// code is required: getInt throws JSONException when it is missing, which ends in null
			// below, while the opt* fields fall back to an empty string or 0.
			result.setCode(jsonObj.getInt("code"));
			result.setSessionId(jsonObj.optString("sessionId"));
			result.setInterval(jsonObj.optInt("interval"));
			result.setShelfType(jsonObj.optInt("shelfType"));
			result.setQuota(jsonObj.optInt("quota"));
			result.setLevel(jsonObj.optInt("level"));
			return result;
		} catch (JSONException e) {
			Log.e("AppShelf", e.getMessage());
			return null;
		}
	}

	/**
	 * 获取apk信息(JSON)
	 */
	public String requestApkInfo(String url) {
		return sendRequest(url);
	}

	/**
	 * GET请求，返回应答内容，失败时返回null
	 */
	public String sendRequest(String url) {
		HttpURLConnection httpCon = null;
		try {
			httpCon = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 7 seconds; a timeout is an IOException
			// and so gives null.
			httpCon.setConnectTimeout(7000);
			httpCon.setReadTimeout(7000);
			InputStream input = httpCon.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte buffer[] = new byte[4096];
			int readSize;
			// Copies the body in 4 KB chunks until read returns -1, so the whole reply sits in
			// memory before it is decoded as UTF-8.
			while ((readSize = input.read(buffer)) != -1) {
				output.write(buffer, 0, readSize);
			}
			input.close();
			return output.toString("UTF-8");
		} catch (IOException e) {
			Log.e("AppShelf", "请求失败：" + url);
			return null;
		} finally {
			if (httpCon != null) {
				httpCon.disconnect();
			}
		}
	}
}

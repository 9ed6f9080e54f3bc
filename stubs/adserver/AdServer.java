/*
 * 广告服务器替身(stub)：不是真正的广告服务器，只供测试使用。
 * 测试在本机回环端口上启动它，并用 http.proxyHost/http.proxyPort 把 SDK 自己的
 * URL(http://www.acmeads.example、http://www.adserver.example)都指到这里。
 * 它只有 SDK 调用的接口和一个三款应用的小目录：登录、货架页面、应用信息、
 * 用 aapt 现做的 APK 下载，以及记录下来的下载/安装/打开汇报。
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	public static final String HOST = "http://www.acmeads.example";
	public static final int PAGE_SIZE = 2;
	/** 目录：id、名称、包名、版本、积分 */
	public static final String[][] APPS = {
			{"1", "种树闹钟", "com.example.treeclock", "1.0", "40"},
			{"2", "花园日记", "com.example.gardennote", "2.1", "30"},
			{"3", "森林天气", "com.example.forestweather", "1.2", "50"}};

	/** 收到的汇报：路径?参数 */
	public final List<String> reports = new CopyOnWriteArrayList<>();
	private final Map<String, byte[]> apks = new HashMap<>();
	private HttpServer server;

	/** 在回环端口上启动，并把 HTTP 代理指向它 */
	public static AdServer start() throws IOException {
		AdServer ads = new AdServer();
		ads.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		ads.server.createContext("/", ads::handle);
		ads.server.start();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(ads.server.getAddress().getPort()));
		return ads;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	public static int pages() {
		return (APPS.length + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String name = path.substring(path.lastIndexOf('/') + 1);
		String[] app = find(q.get("id"));
		switch (name) {
		case "login.do":
			String aid = q.getOrDefault("aid", "");
			send(ex, 200, aid.isEmpty() ? "{\"code\":1}"
					: "{\"code\":0,\"sessionId\":\"" + UUID.randomUUID() + "\",\"interval\":3600,\"shelfType\":"
							+ pages() + ",\"quota\":" + APPS.length + ",\"level\":1}");
			break;
		case "getShelf.do":
			int page = Integer.parseInt(q.getOrDefault("pageIndex", "1"));
			StringBuilder html = new StringBuilder("<html><body>");
			for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < APPS.length && i < page * PAGE_SIZE; i++) {
				html.append("<a href=\"" + HOST + "/add/shelfRequest/appInfo.do?id=" + APPS[i][0] + "\">" + APPS[i][1] + "</a>");
			}
			send(ex, 200, html.append("</body></html>").toString());
			break;
		case "appInfo.do":
			if (app == null) {
				send(ex, 404, "");
			} else {
				send(ex, 200, "{\"id\":" + app[0] + ",\"name\":\"" + app[1] + "\",\"download_url\":\"" + HOST
						+ "/add/shelfRequest/download.do?id=" + app[0] + "\",\"packagename\":\"" + app[2]
						+ "\",\"version\":\"" + app[3] + "\",\"point\":" + app[4] + "}");
			}
			break;
		case "download.do":
			if (app == null) {
				send(ex, 404, "");
			} else {
				send(ex, 200, apk(app));
			}
			break;
		case "downloadApp.do":
		case "downloadOver.do":
		case "openApp.do":
			reports.add(name + "?" + ex.getRequestURI().getRawQuery());
			send(ex, 200, "ok");
			break;
		default:
			send(ex, 404, "");
		}
	}

	/** 该应用的 APK：aapt 用一行清单做成 */
	public synchronized byte[] apk(String[] app) throws IOException {
		if (!apks.containsKey(app[2])) {
			File dir = Files.createTempDirectory("adserver").toFile();
			File manifest = new File(dir, "AndroidManifest.xml");
			Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
					+ app[2] + "\" android:versionName=\"" + app[3] + "\"/>").getBytes(StandardCharsets.UTF_8));
			File apk = new File(dir, "app.apk");
			try {
				Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
						"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
				if (aapt.waitFor() != 0) {
					throw new IOException("aapt failed for " + app[2]);
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			apks.put(app[2], Files.readAllBytes(apk.toPath()));
		}
		return apks.get(app[2]);
	}

	private static String[] find(String id) {
		for (String[] app : APPS) {
			if (app[0].equals(id)) {
				return app;
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}

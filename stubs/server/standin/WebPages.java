/*
 * Stand-in for the product's servers (not the product's code): the plain web pages the apps open
 * (the Mine tab's coins, help, more-products and agent pages, the answer board, the exam program's
 * 系列产品), kept as host + path -> heading and text; a page asked for by a user (username) shows who
 * asked. And the web login by scanning: the web shows the code
 * http://www.studyhub.example/xtk/scanLogin.do?code=<code>&optype=1, which a logged-in user's app
 * sends back with the user and device; it is recorded for that user, anyone else is refused.
 */
package standin;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.f;
import static standin.StandInServer.map;

public class WebPages {

	/** host + path -> {heading, text} */
	public final Map<String, String[]> pages = new ConcurrentHashMap<>();
	/** web-login code -> the user who scanned it */
	public final Map<String, String> webLogins = new ConcurrentHashMap<>();

	public WebPages() {
		String board = "老师解答学员提出的问题。", products = "本系列的其他考试辅导软件。";
		pages.put("www.study-portal.example/exchange/", new String[] { "金币商城", "用金币兑换课程和资料。" });
		pages.put("www.study-portal.example/product/answer_android.html", new String[] { "帮助中心", "常见问题和使用说明。" });
		pages.put("www.study-portal.example/product/mDownload.html", new String[] { "更多产品", products });
		pages.put("www.edu-vendor.example/product/mDownload.html", new String[] { "系列产品", products });
		pages.put("m.study-portal.example/join.html", new String[] { "代理加盟", "欢迎加盟成为代理。" });
		pages.put("www.study-portal.example/answer/index.jspx", new String[] { "答疑板", board });
		pages.put("www.course-portal.example/answer/index.jspx", new String[] { "答疑板", board });
		// the answer board for a logged-in user (ApiUrls.loginUrl)
		pages.put("www.studyhub.example/xtklogin.jspx", new String[] { "答疑板", board });
	}

	void serve(StandInServer s) {
		Set<String> hosts = new HashSet<>();
		for (String key : pages.keySet())
			hosts.add(key.substring(0, key.indexOf('/')));
		for (String host : hosts)
			s.route(host, "(/.*)", (m, p) -> {
				String[] page = pages.get(host + m.group(1));
				return page == null ? null : CourseShop.Page.plain(page[0], p.containsKey("username") ? page[1] + " 用户：" + p.get("username") : page[1]);
			});
		// ScanActivity: the code's address with phoneid and username; ret 1 recorded, else 0 and msg
		s.route("www.studyhub.example", "/xtk/scanLogin\\.do", (m, p) -> {
			if (f(p.get("code")).isEmpty() || s.course.device(f(p.get("username")), f(p.get("phoneid"))) != Accounts.Login.OK)
				return map("ret", "0", "msg", "请先在手机上登录");
			webLogins.put(p.get("code"), p.get("username"));
			return map("ret", "1");
		});
	}
}

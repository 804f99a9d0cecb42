/*
 * Stand-in for the product's servers (not the product's code): what the course app's site keeps
 * beside accounts, each kept per product type (watch progress per user), empty until filled:
 * banner ads, daily tests with who took them, live lessons (room number, page) with who booked them, watch progress;
 * per user the book orders with their waybills' routes, and the question records (favourites,
 * wrong-answer set, notes) the app syncs.
 * No user owns a class here (nothing is sold), so paid live lessons stay closed.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.f;
import static standin.StandInServer.map;

public class CourseSite {

	public static class Ad {
		public final String adpic, link, title;

		public Ad(String adpic, String link, String title) {
			this.adpic = adpic;
			this.link = link;
			this.title = title;
		}
	}

	public static class Paper {
		public final String testId;
		/** minutes */
		public final int duration;
		/** user -> when the user began the test (ms) */
		public final Map<String, Long> takers = new ConcurrentHashMap<>();

		public Paper(String testId, int duration) {
			this.testId = testId;
			this.duration = duration;
		}
	}

	public static class Lesson {
		public final int id;
		public final String title, teacherName, classId;
		public final long startTime, endTime;
		/** 7: open to all; else only for owners of classId */
		public int role;
		/** the replay, if any */
		public String vedioPath;
		/** the live room's number */
		public String address;
		public final Set<String> booked = ConcurrentHashMap.newKeySet();

		public Lesson(int id, String title, String teacherName, String classId, long startTime, long endTime) {
			this.id = id;
			this.title = title;
			this.teacherName = teacherName;
			this.classId = classId;
			this.startTime = startTime;
			this.endTime = endTime;
		}

		/** the teacher and the time, as the lesson's page and its share text give them */
		String desc() {
			SimpleDateFormat time = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);
			return teacherName + " " + time.format(new Date(startTime)) + " - " + time.format(new Date(endTime));
		}
	}

	/** one video's progress, as posted (position in seconds) and answered back */
	public static class Watch {
		public final String productType, chapterId, videoId;
		public volatile int position, maxPosition;
		public volatile long lastTime = System.currentTimeMillis(), watchedTimes;

		public Watch(String productType, String chapterId, String videoId, int position) {
			this.productType = productType;
			this.chapterId = chapterId;
			this.videoId = videoId;
			this.position = maxPosition = position;
		}
	}

	/** a book order: image path (under ORDER_IMAGES), shipping company code, waybill number */
	public static class Order {
		public final String exchangeImg, logisticCode, logisticNo;

		public Order(String exchangeImg, String logisticCode, String logisticNo) {
			this.exchangeImg = exchangeImg;
			this.logisticCode = logisticCode;
			this.logisticNo = logisticNo;
		}
	}

	public static final String ORDER_IMAGES = "http://www.studyhub.example/upload/";
	/** user -> */
	public final Map<String, List<Order>> orders = new ConcurrentHashMap<>();
	/** waybill number -> route, oldest station first: {AcceptStation, AcceptTime} */
	public final Map<String, List<String[]>> traces = new ConcurrentHashMap<>();
	/** user -> question ids: favourites, wrong-answer set */
	public final Map<String, Set<String>> favorites = new ConcurrentHashMap<>(), wrongSet = new ConcurrentHashMap<>();
	/** user -> question id -> note */
	public final Map<String, Map<String, String>> notes = new ConcurrentHashMap<>();

	/** product type -> */
	public final Map<String, List<Ad>> ads = new ConcurrentHashMap<>();
	/** product type -> tests, oldest first */
	public final Map<String, List<Paper>> papers = new ConcurrentHashMap<>();
	/** product type -> live lessons */
	public final Map<String, List<Lesson>> lessons = new ConcurrentHashMap<>();
	public volatile boolean dailyTrainingClosed;
	/** user -> */
	public final Map<String, List<Watch>> progress = new ConcurrentHashMap<>();
	/** video id -> title, for the progress answered back (uploads carry no title) */
	public final Map<String, String> videoTitles = new ConcurrentHashMap<>();

	static final int PAGE = 10;

	/** the list kept under key, made on first use */
	public static <T> List<T> of(Map<String, List<T>> m, String key) {
		return m.computeIfAbsent(f(key), k -> new CopyOnWriteArrayList<>());
	}

	void serve(StandInServer s) {
		s.route("www.studyhub.example", "/xtk/books\\.do", (m, p) -> {
			List<Object> list = new ArrayList<>();
			for (Order o : of(orders, p.get("username")))
				list.add(map("exchangeImg", o.exchangeImg, "logisticCode", o.logisticCode, "logisticNo", o.logisticNo));
			return map("basepath", ORDER_IMAGES, "list", list);
		});
		s.route("www.studyhub.example", "/xtk/logistic\\.do", (m, p) -> {
			List<Object> list = new ArrayList<>();
			for (String[] t : of(traces, p.get("LogisticCode")))
				list.add(map("AcceptStation", t[0], "AcceptTime", t[1]));
			return map("ShipperCode", p.get("ShipperCode"), "LogisticCode", p.get("LogisticCode"), "Traces", list);
		});
		// question records: form username, meId, productType, questionIds ("1,2,"); 10 no user, 11 not its device
		s.route("mobile.studyhub.example", "/mobileUser/(submitMyFavoriteOption|deleteMyFavoriteOption|deleteMyWrongOption)\\.do", (m, p) -> {
			String user = f(p.get("username"));
			int c = StandInServer.code(s.course.device(user, f(p.get("meId"))));
			if (c == 1) {
				Set<String> ids = (m.group(1).contains("Wrong") ? wrongSet : favorites).computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
				for (String id : f(p.get("questionIds")).trim().split("\\s*,\\s*"))
					if (m.group(1).startsWith("submit"))
						ids.add(id);
					else
						ids.remove(id);
				ids.remove("");
			}
			return map("code", c);
		});
		s.route("mobile.studyhub.example", "/mobileUser/favoriteList\\.do", (m, p) -> {
			int c = StandInServer.code(s.course.device(f(p.get("username")), f(p.get("meId"))));
			return c != 1 ? map("code", c) : map("code", 1, "questionIds", String.join(",", favorites.getOrDefault(p.get("username"), Collections.emptySet())));
		});
		// notes: a POST of "datas" ([{QuestionId, OperFlag (1 add, 2 delete, 3 edit), MyNote}]) stores, a GET lists them back
		s.route("mobile.studyhub.example", "/mobileUser/userDatas\\.do", (m, p) -> {
			String user = f(p.get("username"));
			int c = StandInServer.code(s.course.device(user, f(p.get("meId"))));
			if (c != 1)
				return map("code", c);
			Map<String, String> mine = notes.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
			if (p.containsKey("datas")) {
				List<Map<String, Object>> datas = new Gson().fromJson(p.get("datas"), new TypeToken<List<Map<String, Object>>>() {}.getType());
				for (Map<String, Object> d : datas) {
					String id = String.valueOf(d.get("QuestionId"));
					if (((Number) d.get("OperFlag")).intValue() == 2)
						mine.remove(id);
					else
						mine.put(id, d.get("MyNote") == null ? "" : String.valueOf(d.get("MyNote")));
				}
				return map("code", 1);
			}
			List<Object> list = new ArrayList<>();
			for (Map.Entry<String, String> e : mine.entrySet())
				list.add(map("QuestionId", e.getKey(), "OperFlag", 1, "MyNote", e.getValue()));
			return map("code", 1, "datas", list);
		});
		s.route("www.studyhub.example", "/xtk/pricead\\.do", (m, p) -> {
			List<Object> list = new ArrayList<>();
			for (Ad a : of(ads, p.get("productType")))
				list.add(map("adpic", a.adpic, "link", a.link, "title", a.title, "zhuanye", p.get("productType")));
			return map("ads", list);
		});
		// newest first, PAGE a page
		s.route("www.studyhub.example", "/testpaper/([^/]+)\\.do", (m, p) -> {
			List<Paper> all = of(papers, m.group(1));
			String user = f(p.get("username"));
			int from = (Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1"))) - 1) * PAGE;
			List<Object> list = new ArrayList<>();
			for (int i = all.size() - 1 - from; i >= 0 && list.size() < PAGE; i--) {
				Paper t = all.get(i);
				Long began = t.takers.get(user);
				list.add(map("testId", t.testId, "duration", t.duration, "beginTime", began == null ? 0 : began,
						"total", t.takers.size(), "ustatus", began == null ? 0 : 1));
			}
			return map("dailyTraingStateClose", dailyTrainingClosed, "list", list);
		});
		// a test's page (TestPaperActivity): testpaper/<product type>/<test id>.do?username=; opening it begins the test
		s.route("www.studyhub.example", "/testpaper/([^/]+)/([^/]+)\\.do", (m, p) -> {
			for (Paper t : of(papers, m.group(1)))
				if (t.testId.equals(m.group(2))) {
					t.takers.putIfAbsent(f(p.get("username")), System.currentTimeMillis());
					return CourseShop.Page.plain("线上测试", "限时" + t.duration + "分钟");
				}
			return null;
		});
		// by start time, each month headed by a row of view type 2; classIds stays out (no owned class)
		s.route("www.studyhub.example", "/xtk/timeTable/([^/]+)\\.do", (m, p) -> {
			List<Lesson> all = new ArrayList<>(of(lessons, m.group(1)));
			all.sort((a, b) -> Long.compare(a.startTime, b.startTime));
			SimpleDateFormat month = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
			List<Map<String, Object>> list = new ArrayList<>();
			String last = null;
			for (int i = 0; i < all.size(); i++) {
				Lesson l = all.get(i);
				String mo = month.format(new Date(l.startTime));
				if (!mo.equals(last))
					list.add(map("month", last = mo, "viewType", 2));
				boolean end = i + 1 == all.size() || !mo.equals(month.format(new Date(all.get(i + 1).startTime)));
				String page = "http://www.studyhub.example/live/share/" + m.group(1) + ".htm?id=" + l.id;
				list.add(map("id", l.id, "title", l.title, "teacherName", l.teacherName, "classId", l.classId,
						"startTime", l.startTime, "endTime", l.endTime, "role", l.role, "vedioPath", l.vedioPath,
						"signin", l.booked.contains(f(p.get("username"))) ? 1 : 0, "appointNum", l.booked.size(),
						"monthLastItem", end, "viewType", 1, "address", l.address, "url", page, "surl", page,
						"stitle", l.title, "sdesc", l.desc()));
			}
			return map("code", 1, "list", list);
		});
		// a lesson's page (ApiUrls.liveShareUrl): live/share/<product type>.htm?id=<lesson>
		s.route("www.studyhub.example", "/live/share/([^/]+)\\.htm", (m, p) -> {
			for (Lesson l : of(lessons, m.group(1)))
				if (String.valueOf(l.id).equals(p.get("id")))
					return CourseShop.Page.plain(l.title, l.desc());
			return null;
		});
		// booking a live lesson (LiveReservation.ret): 200 booked, 8945 booked before, 234683 no such account
		s.route("mobile.studyhub.example", "/mobileUser/([^/]+)/([^/]+)/[^/]+/insertliveapt\\.do", (m, p) -> {
			if (s.course.get(m.group(1)) == null)
				return map("ret", "234683");
			for (List<Lesson> all : lessons.values())
				for (Lesson l : all)
					if (m.group(2).equals(String.valueOf(l.id)))
						return map("ret", l.booked.add(f(m.group(1))) ? "200" : "8945");
			return map("ret", "0");
		});
		// an audition of a lesson of a class the user does not own: refused (nothing is sold here)
		s.route("mobile.studyhub.example", "/mobileUser/[^/]+/[^/]+/[^/]+/vali\\.do", (m, p) -> map("ret", -1));
		// watch progress: GET answers what changed since "time" (ms); a POST of "videos" stores it.
		// 10 no such user, 11 not the user's device (phoneId)
		s.route("www.studyhub.example", "/video/user/([^/]+)\\.do", (m, p) -> {
			String user = m.group(1), type = f(p.get("productType"));
			int c = StandInServer.code(s.course.device(user, f(p.get("phoneId"))));
			List<Watch> mine = of(progress, user);
			if (p.containsKey("videos")) {
				if (c == 1)
					post(mine, type, p.get("videos"), s.shop);
				return map("code", c);
			}
			if (c != 1)
				return map("code", String.valueOf(c));
			long since = Long.parseLong(p.getOrDefault("time", "0"));
			List<Object> list = new ArrayList<>();
			for (Watch w : mine)
				if (w.productType.equals(type) && w.lastTime > since)
					list.add(map("chapterId", w.chapterId, "videoId", w.videoId, "title", videoTitles.get(w.videoId),
							"position", w.position, "maxPosition", w.maxPosition, "lastTime", w.lastTime, "watchedTimes", w.watchedTimes,
							"duration", s.shop.length(type, w.videoId)));
			return map("code", "1", "list", list);
		});
	}

	/**
	 * the records VideoPlayInfo2Server sends: chapterId, videoId, beginTime, endTime, position (s), watchTimes; a higher
	 * watchTimes means the video was watched through, so its max position becomes the kept length
	 */
	private static void post(List<Watch> mine, String type, String videos, CourseShop shop) {
		List<Map<String, Object>> posted = new Gson().fromJson(videos, new TypeToken<List<Map<String, Object>>>() {}.getType());
		synchronized (mine) {
			for (Map<String, Object> v : posted) {
				String chapter = String.valueOf(((Number) v.get("chapterId")).intValue()), video = (String) v.get("videoId");
				int position = ((Number) v.get("position")).intValue();
				Watch w = mine.stream().filter(x -> x.productType.equals(type) && x.chapterId.equals(chapter)
						&& x.videoId.equals(video)).findFirst().orElse(null);
				if (w == null)
					mine.add(w = new Watch(type, chapter, video, position));
				w.position = position;
				w.maxPosition = Math.max(w.maxPosition, position);
				long watchTimes = ((Number) v.get("watchTimes")).longValue();
				if (watchTimes > w.watchedTimes)
					w.maxPosition = Math.max(w.maxPosition, (int) (shop.length(type, video) / 1000));
				w.watchedTimes = watchTimes;
				w.lastTime = System.currentTimeMillis();
			}
		}
	}
}

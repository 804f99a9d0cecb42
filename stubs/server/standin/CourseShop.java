/*
 * Stand-in for the product's servers (not the product's code): the course app's shop, kept per
 * product type and empty until filled: video courses (units of chapters of videos), books, the
 * free-video page and the courseware titles. Nothing is ever sold here: a course may be offered for
 * buying on the phone (goumai), but paying ends unpaid; no user is a VIP (vip false, no "my courses"),
 * and every video plays for everyone as a trial (role 0) of the course's audition minutes.
 */
package standin;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.CourseSite.of;
import static standin.StandInServer.f;
import static standin.StandInServer.map;

public class CourseShop {

	/** a video course, or a book (no units) */
	public static class Course {
		public final int id;
		public final String name;
		public final double price;
		/** comes with a book, with exercises; may be bought on the phone */
		public boolean isshu, isxiti, goumai;
		/** picture under BASEPATH */
		public String adpic;
		/** minutes a trial of each video plays */
		public int audition = 10;
		/** units; each unit's subs are its chapters, each chapter's videos {polyvId, title, length in seconds if kept} */
		public final List<VideoCatalog.Chapter> units = new CopyOnWriteArrayList<>();

		public Course(int id, String name, double price) {
			this.id = id;
			this.name = name;
			this.price = price;
		}
	}

	/** a page sent as it is, not as a JSON string */
	@JsonAdapter(Page.Raw.class)
	static class Page {
		final String html;

		Page(String html) {
			this.html = html;
		}

		/** a page of a heading and a short plain text */
		static Page plain(String heading, String text) {
			return new Page("<html><head><meta charset=\"utf-8\"></head><body><h1>" + escape(heading) + "</h1><p>"
					+ escape(text) + "</p></body></html>");
		}

		static String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;");
		}

		static class Raw extends TypeAdapter<Page> {
			@Override
			public void write(JsonWriter out, Page page) throws java.io.IOException {
				out.jsonValue(page.html);
			}

			@Override
			public Page read(JsonReader in) {
				throw new UnsupportedOperationException();
			}
		}
	}

	static final String HOST = "www.studyhub.example", BASEPATH = "http://www.studyhub.example/upload/";
	/** product type -> */
	public final Map<String, List<Course>> courses = new ConcurrentHashMap<>(), books = new ConcurrentHashMap<>();
	/** product type -> the free-video page's address */
	public final Map<String, String> freeVideos = new ConcurrentHashMap<>();
	/** product type -> courseware titles */
	public final Map<String, List<String>> coursewares = new ConcurrentHashMap<>();

	public CourseShop(StandInServer s) {
		// ApiUrls.pricesUrl: a course's detail and videos
		s.route(HOST, "/xtk/prices/(\\d+)\\.do", (m, p) -> {
			Course c = find(Integer.parseInt(m.group(1)));
			if (c == null)
				return map("code", 0, "msg", "课程不存在");
			List<Object> units = new ArrayList<>();
			for (VideoCatalog.Chapter u : c.units)
				units.add(map("parentId", u.id, "parentName", u.title, "chapters", chapters(c, u)));
			return map("code", 1, "basepath", BASEPATH, "vip", false, "detail", detail(c), "course",
					map("stitle", c.name, "surl", "http://" + HOST + "/xtk/prices/" + c.id + ".do"), "videos", units);
		});
		// the video home page: the courses for sale, no owned ones, the books
		s.route(HOST, "/xtk/pricesAndAds\\.do", (m, p) -> {
			String type = f(p.get("productType"));
			List<Object> prices = new ArrayList<>(), bookList = new ArrayList<>();
			for (Course c : of(courses, type))
				prices.add(detail(c));
			for (Course b : of(books, type))
				bookList.add(map("id", b.id, "name", b.name, "price", b.price, "adpic", b.adpic));
			return map("code", 1, "basepath", BASEPATH, "product", map("freeVedio", freeVideos.get(type)),
					"prices", prices, "vips", new ArrayList<>(), "books", bookList);
		});
		// the course map: each unit of the product's courses is a class
		s.route(HOST, "/xtk/([^/]*)/map\\.do", (m, p) -> {
			List<Object> classes = new ArrayList<>();
			for (Course c : of(courses, p.get("productType")))
				for (VideoCatalog.Chapter u : c.units)
					classes.add(map("classId", c.id + "_" + u.id, "parentId", u.id, "parentName", u.title,
							"detail", detail(c), "chapters", chapters(c, u)));
			return map("code", 1, "basepath", BASEPATH, "videos", classes);
		});
		s.route(HOST, "/xtk/coursewares\\.do", (m, p) -> {
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
			for (String t : of(coursewares, p.get("productType")))
				b.append("<li>").append(t.replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
			return new Page(b.append("</ul></body></html>").toString());
		});
	}

	private Course find(int id) {
		for (List<Course> list : courses.values())
			for (Course c : list)
				if (c.id == id)
					return c;
		return null;
	}

	/** a catalogued video's length (ms), 0 when none is kept */
	long length(String type, String videoId) {
		for (Course c : of(courses, type))
			for (VideoCatalog.Chapter u : c.units)
				for (VideoCatalog.Chapter ch : u.subs)
					for (String[] v : ch.videos)
						if (v[0].equals(videoId) && v.length > 2)
							return Long.parseLong(v[2]) * 1000;
		return 0;
	}

	private static Map<String, Object> detail(Course c) {
		return map("id", c.id, "name", c.name, "price", c.price, "goumai", c.goumai, "isshu", c.isshu, "isxiti", c.isxiti,
				"adpic", c.adpic);
	}

	private static List<Object> chapters(Course c, VideoCatalog.Chapter unit) {
		List<Object> list = new ArrayList<>();
		for (VideoCatalog.Chapter ch : unit.subs) {
			List<Object> videos = new ArrayList<>();
			for (String[] v : ch.videos)
				videos.add(map("polyvId", v[0], "title", v[1], "role", 0, "audition", String.valueOf(c.audition),
						"chapterId", String.valueOf(ch.id), "unitId", String.valueOf(unit.id), "courseId", String.valueOf(c.id)));
			list.add(map("charpterId", ch.id, "charpterName", ch.title, "videos", videos));
		}
		return list;
	}
}

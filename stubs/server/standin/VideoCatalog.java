/*
 * Stand-in for the product's servers (not the product's code): the exam program's video courses
 * (www.app-host.example), empty until filled. A course (the program's dbType) has chapters; a
 * chapter holds videos or sub-chapters. Registered users see every course's videos as a trial
 * (role 0): the full view (role 1) is for VIPs, and the stand-in makes none. The SDK downloads a
 * catalogued video's file from dl.videocc.net.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.map;

public class VideoCatalog {

	public static class Chapter {
		public final int id;
		public final String title;
		public final List<Chapter> subs = new CopyOnWriteArrayList<>();
		/** polyvId ("<32 hex>_<n>"), title, length in seconds if kept (the course app's progress answers it) */
		public final List<String[]> videos = new CopyOnWriteArrayList<>();

		public Chapter(int id, String title) {
			this.id = id;
			this.title = title;
		}
	}

	/** course id -> chapters */
	public final Map<Integer, List<Chapter>> courses = new ConcurrentHashMap<>();

	void serve(StandInServer s) {
		// the Polyv SDK's download (DownloadHelper): <vid's first 10 chars>/download_<vid>_<bit rate>.mp4
		s.route("dl.videocc.net", "/(\\w{10})/download_(\\1\\w*)_\\d+\\.mp4", (m, p) -> file(m.group(2)));
		s.route("www.app-host.example", "/catalog/(\\d+)\\.do", (m, p) -> {
			List<Chapter> course = courses.get(Integer.valueOf(m.group(1)));
			if (course == null || s.exam.get(p.get("username")) == null)
				return map("success", false, "error", course == null ? "noCourse" : "noUser");
			List<Object> list = new ArrayList<>();
			for (Chapter c : course) {
				List<Object> subs = new ArrayList<>();
				for (Chapter sub : c.subs)
					subs.add(map("subId", sub.id, "subTitle", sub.title));
				list.add(map("parentId", c.id, "parentTitle", c.title, "subs", subs));
			}
			return map("success", true, "list", list);
		});
		s.route("www.app-host.example", "/vedio/(\\d+)\\.do", (m, p) -> {
			List<Chapter> course = courses.get(Integer.valueOf(p.getOrDefault("dbType", "0")));
			Chapter c = course == null ? null : find(course, Integer.parseInt(m.group(1)));
			if (c == null || s.exam.get(p.get("username")) == null)
				return map("success", false, "error", c == null ? "noCourse" : "noUser");
			List<Object> list = new ArrayList<>();
			for (String[] v : c.videos)
				list.add(map("polyvId", v[0], "title", v[1], "role", 0));
			return map("success", true, "list", list);
		});
	}

	/** a catalogued video's file: its id and title over and over, the first 1024 bytes XORed with the id's first char as the SDK's downloads come */
	public byte[] file(String vid) {
		for (List<Chapter> course : courses.values())
			for (Chapter c : all(course, new ArrayList<>()))
				for (String[] v : c.videos)
					if (v[0].equals(vid)) {
						byte[] b = String.join("\n", Collections.nCopies(400, v[0] + " " + v[1])).getBytes(StandardCharsets.UTF_8);
						for (int i = 0; i < 1024; i++)
							b[i] ^= vid.charAt(0);
						return b;
					}
		return null;
	}

	private static List<Chapter> all(List<Chapter> chapters, List<Chapter> into) {
		for (Chapter c : chapters)
			all(c.subs, into).add(c);
		return into;
	}

	private static Chapter find(List<Chapter> chapters, int id) {
		for (Chapter c : chapters) {
			Chapter f = c.id == id ? c : find(c.subs, id);
			if (f != null)
				return f;
		}
		return null;
	}
}

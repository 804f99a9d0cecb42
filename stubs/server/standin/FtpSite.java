/*
 * Stand-in for the product's servers (not the product's code): the exam program's FTP server (tools.FTP:
 * anonymous, on the socket server's address, port 21), Apache FtpServer over a folder this stand-in
 * holds. It starts with /ZJKUAIJI/Picture/Picture.zip (the question pictures the banks name) and two
 * PDF books of course 10018 under /ZJKUAIJI/Book/; the program uploads its crash logs to /ZJKUAIJI/Crash/.
 */
package standin;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static standin.StandInServer.map;

public class FtpSite {
	public static final int PORT = 21;
	/** the folder served: FTP path /a/b is root/a/b */
	public final File root;
	/** course -> books: key (file name), name, password */
	public final Map<Integer, List<String[]>> books = new ConcurrentHashMap<>();
	/** course -> the users who bought it; none until a test's own call (buy) */
	public final Map<Integer, Set<String>> buyers = new ConcurrentHashMap<>();
	private FtpServer server;

	FtpSite() {
		try {
			root = Files.createTempDirectory("standin-ftp").toFile();
			pictures(new File(root, "ZJKUAIJI/Picture"));
			new File(root, "ZJKUAIJI/Book").mkdirs();
			book(10018, "zjkj-shiwu.pdf", "中级会计实务 讲义", "");
			book(10018, "zjkj-caiwu.pdf", "财务管理 讲义", "");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** PDF资料's list (NetBrowserActivity): the course's books, read (role 1) by its buyers, listed (0) to buyers of others */
	void serve(StandInServer s) {
		s.route("www.books-host.example", "/book/(\\d+)\\.do", (m, p) -> {
			List<String[]> course = books.get(Integer.valueOf(m.group(1)));
			String user = p.get("username");
			if (course == null || s.exam.get(user) == null)
				return map("success", false, "error", course == null ? "noCourse" : "noUser");
			if (buyers.values().stream().noneMatch(b -> b.contains(user)))
				return map("success", false, "error", "noRole");
			int role = buyers.getOrDefault(Integer.valueOf(m.group(1)), Collections.emptySet()).contains(user) ? 1 : 0;
			List<Object> list = new ArrayList<>();
			for (String[] b : course)
				list.add(map("key", b[0], "name", b[1], "password", b[2], "role", role));
			return map("success", true, "list", list);
		});
	}

	/** the user has bought the course */
	public void buy(int course, String user) {
		buyers.computeIfAbsent(course, k -> ConcurrentHashMap.newKeySet()).add(user);
	}

	/** Picture.zip: Picture/q1.png, q2.png, one solid shape each */
	private static void pictures(File dir) throws IOException {
		dir.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "Picture.zip")))) {
			Color[] colours = { Color.BLUE, new Color(0, 128, 0) };
			for (int i = 0; i < colours.length; i++) {
				BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, 120, 60);
				g.setColor(colours[i]);
				g.fillRect(10, 10, 100, 40);
				zip.putNextEntry(new ZipEntry("Picture/q" + (i + 1) + ".png"));
				ImageIO.write(image, "png", zip);
			}
		}
	}

	/** a book of the course (the program's dbType): a one-page PDF showing its key as /ZJKUAIJI/Book/key */
	public void book(int course, String key, String name, String password) throws IOException {
		books.computeIfAbsent(course, k -> new CopyOnWriteArrayList<>()).add(new String[] { key, name, password });
		String text = "BT /F1 18 Tf 40 100 Td (" + key + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int at = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
		Files.write(new File(root, "ZJKUAIJI/Book/" + key).toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	/** serves the folder on host:21, anonymous may read and write */
	void start(String host) throws BindException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(host);
		listener.setPort(PORT);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress(host);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());
		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		anonymous.setHomeDirectory(root.getPath());
		anonymous.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		try {
			factory.getUserManager().save(anonymous);
			server = factory.createServer();
			server.start();
		} catch (FtpException | RuntimeException e) {
			BindException b = new BindException(host + ":" + PORT + " " + e);
			b.initCause(e);
			throw b;
		}
	}

	void stop() {
		if (server != null)
			server.stop();
		server = null;
	}
}

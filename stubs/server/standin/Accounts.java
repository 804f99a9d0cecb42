/*
 * Stand-in for the product's servers (not the product's code): the accounts both servers share, one a
 * user. A user is registered with a password and the device it is bound to; a login is checked against
 * both. The password is kept as the exam program sends it (md5); the course app sends it plain, and
 * the course server's view encodes it so. Each server binds the device in the form its program sends,
 * so each view keeps its own binding. Unbinding frees the device, and the next login binds the device
 * it comes from.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Accounts {

	public enum Login { OK, NO_USER, WRONG_PASSWORD, WRONG_DEVICE }

	static final int EXAM = 0, COURSE = 1;

	public static class User {
		public final String name;
		public final long id;
		String password;
		/** the device each server bound the user to (EXAM, COURSE), in the form its program sends */
		final String[] devices = new String[2];
		/** the course site's profile: the QQ group the user is invited to and its join key, the gender (1 male, 0 female, -1 not given) */
		public volatile String qq, key;
		public volatile int gender = -1;

		User(String name, String password, long id) {
			this.name = name;
			this.password = password;
			this.id = id;
		}
	}

	private final Map<String, User> users;
	private final AtomicLong ids;
	/** the server whose binding this view keeps: EXAM (passwords come md5) or COURSE (they come plain) */
	private final int server;

	/** the accounts as the exam program's servers see them */
	public Accounts() {
		this(new ConcurrentHashMap<>(), new AtomicLong(1000), EXAM);
	}

	private Accounts(Map<String, User> users, AtomicLong ids, int server) {
		this.users = users;
		this.ids = ids;
		this.server = server;
	}

	/** the same accounts as the course server sees them */
	public Accounts course() {
		return new Accounts(users, ids, COURSE);
	}

	/** false when the name is taken */
	public boolean register(String name, String password, String device) {
		User u = new User(name, encode(password), ids.incrementAndGet());
		u.devices[server] = device;
		return users.putIfAbsent(name, u) == null;
	}

	public User get(String name) {
		return name == null ? null : users.get(name);
	}

	public Login login(String name, String password, String device) {
		User u = get(name);
		if (u == null)
			return Login.NO_USER;
		synchronized (u) {
			if (!u.password.equals(encode(password)))
				return Login.WRONG_PASSWORD;
			if (u.devices[server] == null || u.devices[server].isEmpty())
				u.devices[server] = device;
			return u.devices[server].equals(device) ? Login.OK : Login.WRONG_DEVICE;
		}
	}

	/** whether the device is the one the user is bound to */
	public Login device(String name, String device) {
		User u = get(name);
		return u == null ? Login.NO_USER : device.equals(u.devices[server]) ? Login.OK : Login.WRONG_DEVICE;
	}

	/** false when there is no such user */
	public boolean setPassword(String name, String password) {
		User u = get(name);
		if (u == null)
			return false;
		synchronized (u) {
			u.password = encode(password);
		}
		return true;
	}

	/** checks the password, then frees the device */
	public Login unbind(String name, String password) {
		User u = get(name);
		if (u == null)
			return Login.NO_USER;
		synchronized (u) {
			if (!u.password.equals(encode(password)))
				return Login.WRONG_PASSWORD;
			u.devices[server] = null;
		}
		return Login.OK;
	}

	/** the password as the exam program sends it: the course app's plain one in md5 (32 lower-case hex digits) */
	private String encode(String password) {
		if (server == EXAM)
			return password;
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

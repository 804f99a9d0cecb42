/*
 * Stand-in for the product's servers (not the product's code): the accounts one server keeps.
 * A user is registered with a password (as the client sends it, already hashed) and the device
 * it is bound to; a login is checked against both. Unbinding frees the device, and the next
 * login binds the device it comes from.
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Accounts {

	public enum Login { OK, NO_USER, WRONG_PASSWORD, WRONG_DEVICE }

	public static class User {
		public final String name;
		public final long id;
		String password, device;
		/** the course site's profile: the QQ group the user is invited to and its join key, the gender (1 male, 0 female, -1 not given) */
		public volatile String qq, key;
		public volatile int gender = -1;

		User(String name, String password, String device, long id) {
			this.name = name;
			this.password = password;
			this.device = device;
			this.id = id;
		}
	}

	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);

	/** false when the name is taken */
	public boolean register(String name, String password, String device) {
		return users.putIfAbsent(name, new User(name, password, device, ids.incrementAndGet())) == null;
	}

	public User get(String name) {
		return name == null ? null : users.get(name);
	}

	public Login login(String name, String password, String device) {
		User u = get(name);
		if (u == null)
			return Login.NO_USER;
		synchronized (u) {
			if (!u.password.equals(password))
				return Login.WRONG_PASSWORD;
			if (u.device == null || u.device.isEmpty())
				u.device = device;
			return u.device.equals(device) ? Login.OK : Login.WRONG_DEVICE;
		}
	}

	/** whether the device is the one the user is bound to */
	public Login device(String name, String device) {
		User u = get(name);
		return u == null ? Login.NO_USER : device.equals(u.device) ? Login.OK : Login.WRONG_DEVICE;
	}

	/** false when there is no such user */
	public boolean setPassword(String name, String password) {
		User u = get(name);
		if (u == null)
			return false;
		synchronized (u) {
			u.password = password;
		}
		return true;
	}

	/** checks the password, then frees the device */
	public Login unbind(String name, String password) {
		User u = get(name);
		if (u == null)
			return Login.NO_USER;
		synchronized (u) {
			if (!u.password.equals(password))
				return Login.WRONG_PASSWORD;
			u.device = null;
		}
		return Login.OK;
	}
}

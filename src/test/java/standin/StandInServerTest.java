package standin;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

import org.junit.Test;

/** The stand-in's account rules, over the real socket and through the JVM's HTTP proxy settings. */
public class StandInServerTest {

	private static String socket(String request) throws IOException {
		// A request is PREFIX followed by '#'-separated fields; the reply is one line.
		try (Socket c = new Socket(StandInServer.shared().socketHost(), StandInServer.SOCKET_PORT)) {
			PrintWriter out = new PrintWriter(c.getOutputStream());
			out.write(StandInServer.PREFIX + request);
			out.flush();
			return new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8")).readLine();
		}
	}

	private static Object http(String url) throws IOException {
		StandInServer.shared();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Gson reads JSON numbers in a Map as Double, hence 11.0 and 1.0.
		return new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), Map.class).get("code");
	}

	@Test
	public void examLoginNeedsRegisteredUserPasswordAndDevice() throws IOException {
		String u = "13" + System.nanoTime() % 1000000000;
		assertEquals("NOUSER", socket("USERLOGIN#" + u + "#pw#dev"));
		assertEquals("USERSUCCESSES", socket("USERREGISTER#" + u + "#pw#dev"));
		assertEquals("USERHAVEEXIST", socket("USERREGISTER#" + u + "#pw#dev"));
		assertEquals("TRUE", socket("USERLOGIN#" + u + "#pw#dev"));
		assertEquals("FALSE", socket("USERLOGIN#" + u + "#bad#dev"));
		// Another device is refused until unbind with the right password; unbind with a wrong
		// password gives code 11.
		assertEquals("FALSE", socket("USERLOGIN#" + u + "#pw#other"));
		assertEquals(11.0, http("http://www.edu-portal.example/user/" + u + "/bad/unbind.do"));
		assertEquals(1.0, http("http://www.edu-portal.example/user/" + u + "/pw/unbind.do"));
		assertEquals("TRUE", socket("USERLOGIN#" + u + "#pw#other"));
	}

	@Test
	public void courseLoginRefusesWrongPassword() throws IOException {
		String q = "?username=" + System.nanoTime() + "&password=pw&meId=dev";
		// Code 10 is given for an unregistered user and code 12 for a wrong password.
		assertEquals(10.0, http("http://mobile.studyhub.example/mobileUser/login.do" + q));
		assertEquals(1.0, http("http://mobile.studyhub.example/mobileUser/register.do" + q));
		assertEquals(1.0, http("http://mobile.studyhub.example/mobileUser/login.do" + q));
		assertEquals(12.0, http("http://mobile.studyhub.example/mobileUser/login.do" + q.replace("=pw", "=bad")));
	}
}

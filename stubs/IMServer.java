/*
 * Stand-in for the service's server (IM.jsp), which can't be had; written from the client's
 * protocol (Networker, MessageFetchThread, RegisterCommandListener, GroupFilterCommandListener).
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * The IM server: /IM.jsp over HTTP on the descriptor's SERVER_PORT and over HTTPS on
 * SERVER_SSL_PORT, with accounts, subscriptions and queued messages in memory.
 * R=D delivers (or handles register, chgpwd, grp, ad, exchange), R=N lists new headers,
 * R=F fetches one message.
 */
public class IMServer implements HttpHandler {

	/** One queued message for a recipient. */
	private static class Message {
		String sender;
		String type;
		String timestamp;
		byte[] data;
		boolean headerDelivered;
	}

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();
	private final Map<String, String> exchange = new HashMap<String, String>();
	private final Map<String, List<Message>> queues = new HashMap<String, List<Message>>();
	private final List<String> groups = new ArrayList<String>();
	private final List<String> adCategories = new ArrayList<String>();
	/** The names announced at registration: those the descriptor's Groups and AdCategory don't list. */
	private final List<String> newGroups = new ArrayList<String>();
	private final List<String> newAdCategories = new ArrayList<String>();
	private HttpServer http;
	private HttpsServer https;

	public static IMServer start(String jadPath, String settingsPath, String keystorePath) throws Exception {
		Map<String, String> jad = new HashMap<String, String>();
		BufferedReader reader = new BufferedReader(new FileReader(jadPath));
		String line;
		while ((line = reader.readLine()) != null) {
			int colon = line.indexOf(':');
			if (colon != -1) {
				jad.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		reader.close();

		Properties settings = new Properties();
		FileInputStream settingsIn = new FileInputStream(settingsPath);
		settings.load(settingsIn);
		settingsIn.close();

		IMServer server = new IMServer();
		addNames(server.groups, settings.getProperty("groups", ""));
		addNames(server.adCategories, settings.getProperty("adcategories", ""));
		server.newGroups.addAll(server.groups);
		server.newAdCategories.addAll(server.adCategories);
		List<String> shipped = new ArrayList<String>();
		addNames(shipped, jad.getOrDefault("Groups", ""));
		server.newGroups.removeAll(shipped);
		shipped.clear();
		addNames(shipped, jad.getOrDefault("AdCategory", ""));
		server.newAdCategories.removeAll(shipped);

		File keystore = new File(keystorePath);
		if (!keystore.exists()) {
			makeKeystore(keystore);
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		FileInputStream ksIn = new FileInputStream(keystore);
		ks.load(ksIn, "changeit".toCharArray());
		ksIn.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server.http = HttpServer.create(new InetSocketAddress(Integer.parseInt(jad.get("SERVER_PORT"))), 0);
		server.http.createContext("/IM.jsp", server);
		server.https = HttpsServer.create(new InetSocketAddress(Integer.parseInt(jad.get("SERVER_SSL_PORT"))), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.https.createContext("/IM.jsp", server);
		server.http.start();
		server.https.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		String jad = args.length > 0 ? args[0] : "src/main/resources/IMMidlet.jad";
		String settings = args.length > 1 ? args[1] : "stubs/imserver.properties";
		String keystore = args.length > 2 ? args[2] : "target/imserver.jks";
		IMServer server = start(jad, settings, keystore);
		System.out.println("IMServer listening: http port " + server.http.getAddress().getPort()
				+ ", https port " + server.https.getAddress().getPort());
	}

	private static void addNames(List<String> list, String commaSeparated) {
		String[] names = commaSeparated.split(",");
		for (int i = 0; i < names.length; i++) {
			if (names[i].trim().length() > 0) {
				list.add(names[i].trim());
			}
		}
	}

	private static void makeKeystore(File keystore) throws Exception {
		if (keystore.getAbsoluteFile().getParentFile() != null) {
			keystore.getAbsoluteFile().getParentFile().mkdirs();
		}
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-alias", "imserver", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
				"-keystore", keystore.getPath(), "-storetype", "JKS",
				"-storepass", "changeit", "-keypass", "changeit");
		pb.redirectErrorStream(true);
		Process p = pb.start();
		String output = new String(readAll(p.getInputStream()), "UTF-8");
		if (p.waitFor() != 0) {
			throw new Exception("keytool failed: " + output);
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public void handle(HttpExchange ex) {
		try {
			Map<String, String> q = new HashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				String[] pairs = query.split("&");
				for (int i = 0; i < pairs.length; i++) {
					int eq = pairs[i].indexOf('=');
					if (eq != -1) {
						q.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
					}
				}
			}
			byte[] body = readAll(ex.getRequestBody());
			byte[] reply;
			synchronized (this) {
				reply = answer(q, body);
			}
			if (reply == null) {
				ex.sendResponseHeaders(401, -1);
			} else {
				ex.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** @return the reply bytes, null for a wrong login */
	private byte[] answer(Map<String, String> q, byte[] body) throws Exception {
		String user = q.get("U");
		String r = q.get("R");
		String to = q.get("T");
		if ("D".equals(r) && "register".equals(to)) {
			String[] fields = new String(body, "UTF-8").split("#@#");
			if (accounts.containsKey(fields[0])) {
				return ("User name " + fields[0] + " is already taken. Please choose another one.").getBytes("UTF-8");
			}
			accounts.put(fields[0], fields[1]);
			subscriptions.put(fields[0], new HashSet<String>());
			if (newGroups.size() > 0) {
				queue(fields[0], "grp", "0", String.join("#@#", newGroups).getBytes("UTF-8"));
			}
			if (newAdCategories.size() > 0) {
				queue(fields[0], "ad", "0", String.join("#@#", newAdCategories).getBytes("UTF-8"));
			}
			return ("Account " + fields[0] + " has been created.").getBytes("UTF-8");
		}
		if (user == null || !accounts.containsKey(user) || !accounts.get(user).equals(q.get("P"))) {
			return null;
		}
		if ("D".equals(r)) {
			if ("chgpwd".equals(to)) {
				accounts.put(user, new String(body, "UTF-8").trim());
				return "Your password has been changed.".getBytes("UTF-8");
			}
			if ("grp".equals(to) || "ad".equals(to)) {
				String[] entries = new String(body, "UTF-8").split("#@#");
				for (int i = 0; i < entries.length; i++) {
					String entry = entries[i].trim();
					if (entry.length() < 2) {
						continue;
					}
					String name = entry.substring(0, entry.length() - 1);
					if (entry.endsWith("1")) {
						subscriptions.get(user).add(name);
					} else {
						subscriptions.get(user).remove(name);
					}
				}
				return new byte[] {1};
			}
			if ("exchange".equals(to)) {
				exchange.put(user, new String(body, "UTF-8").trim());
				return new byte[] {1};
			}
			Set<String> recipients = new LinkedHashSet<String>();
			String[] names = to == null ? new String[0] : to.split(",");
			for (int i = 0; i < names.length; i++) {
				String name = names[i].trim();
				if (accounts.containsKey(name)) {
					recipients.add(name);
				} else if (groups.contains(name) || adCategories.contains(name)) {
					for (Map.Entry<String, Set<String>> e : subscriptions.entrySet()) {
						if (e.getValue().contains(name)) {
							recipients.add(e.getKey());
						}
					}
				}
			}
			recipients.remove(user);
			for (String recipient : recipients) {
				queue(recipient, user, q.get("TY"), body);
			}
			return new byte[] {(byte) (recipients.isEmpty() ? 0 : 1)};
		}
		if ("N".equals(r)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			List<Message> list = queues.get(user);
			if (list != null) {
				for (Message m : list) {
					if (!m.headerDelivered) {
						m.headerDelivered = true;
						out.write(record(m.sender + " " + m.type + " " + m.timestamp, ' '));
					}
				}
			}
			out.write(record("", 'X'));
			return out.toByteArray();
		}
		if ("F".equals(r)) {
			byte[] data = new byte[0];
			List<Message> list = queues.get(user);
			if (list != null) {
				for (Message m : list) {
					if (m.sender.equals(q.get("F")) && m.timestamp.equals(q.get("TS"))) {
						data = m.data;
					}
				}
			}
			String size = String.valueOf(data.length);
			while (size.length() < 10) {
				size = size + "X";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(size.getBytes("UTF-8"));
			out.write(data);
			return out.toByteArray();
		}
		return new byte[0];
	}

	/** A 92-byte record: text padded with spaces, the last byte being last. */
	private static byte[] record(String text, char last) throws Exception {
		StringBuffer buf = new StringBuffer(text);
		while (buf.length() < 91) {
			buf.append(' ');
		}
		buf.append(last);
		return buf.toString().getBytes("UTF-8");
	}

	/** Queues a message for recipient, its timestamp unique for this sender and recipient. */
	private void queue(String recipient, String sender, String type, byte[] data) {
		List<Message> list = queues.get(recipient);
		if (list == null) {
			list = new ArrayList<Message>();
			queues.put(recipient, list);
		}
		SimpleDateFormat format = new SimpleDateFormat("HH.mm.ss:MM.dd.yyyy");
		Calendar cal = Calendar.getInstance();
		String ts = format.format(cal.getTime());
		boolean taken = true;
		while (taken) {
			taken = false;
			for (Message m : list) {
				if (m.sender.equals(sender) && m.timestamp.equals(ts)) {
					taken = true;
				}
			}
			if (taken) {
				cal.add(Calendar.SECOND, 1);
				ts = format.format(cal.getTime());
			}
		}
		Message m = new Message();
		m.sender = sender;
		m.type = type;
		m.timestamp = ts;
		m.data = data;
		list.add(m);
	}
}

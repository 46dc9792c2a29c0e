// Stand-in for the social server's chat socket (a game server, not part of the project): it listens on this
// machine, answers each client's login packet 600 with a new session token, then plays the packets of the
// script file that the run gives it, and prints and records what each client sends. Packets are written in
// the SDK's own serialization (com.jalvedex.chatcard.StorageUtil).
//
// Script: one packet a line as a JSON array, e.g. [13, 1002] ("b64:..." strings are byte arrays, JSON
// objects are maps with number keys); blank lines and lines starting with # are skipped. The packets before
// the first "on N" line are played after the login answer; those after "on N" each time a client sends N.
package server;

import com.jalvedex.chatcard.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocialServer {
	/** What the clients sent, one packet a line as printed. */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final Map<Integer, List<Vector<Object>>> script = new HashMap<Integer, List<Vector<Object>>>();
	private final ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

	/** Plays scriptFile on 127.0.0.1:port (0 picks a free port; a fixed port that another run holds is waited for). */
	public SocialServer(File scriptFile, int port) throws Exception {
		Integer section = 600;
		for (String line : Files.readAllLines(scriptFile.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("on ")) {
				section = Integer.valueOf(line.substring(3).trim());
			} else if (!line.isEmpty() && !line.startsWith("#")) {
				script.computeIfAbsent(section, k -> new ArrayList<Vector<Object>>()).add((Vector<Object>) value(new JSONArray(line)));
			}
		}
		server = new ServerSocket();
		server.setReuseAddress(true);
		for (int tries = 0; ; tries++) {
			try {
				server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
				break;
			} catch (BindException e) {
				if (port == 0 || tries == 600) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					clients.add(client);
					new Thread(() -> serve(client), "social-client").start();
				}
			} catch (IOException e) {
				// closed
			}
		}, "social-server");
		accept.setDaemon(true);
		accept.start();
	}

	private static Object value(Object json) throws Exception {
		if (json instanceof JSONArray) {
			JSONArray a = (JSONArray) json;
			Vector<Object> list = new Vector<Object>();
			for (int i = 0; i < a.length(); i++) {
				list.add(value(a.get(i)));
			}
			return list;
		}
		if (json instanceof JSONObject) {
			JSONObject o = (JSONObject) json;
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			for (Iterator<String> keys = o.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(Integer.valueOf(key), value(o.get(key)));
			}
			return map;
		}
		if (json instanceof Number) {
			long n = ((Number) json).longValue();
			return n == (int) n ? (Object) Integer.valueOf((int) n) : (Object) Long.valueOf(n);
		}
		if (json instanceof String && ((String) json).startsWith("b64:")) {
			return Base64.getDecoder().decode(((String) json).substring(4));
		}
		return json == JSONObject.NULL ? null : json;
	}

	private static String print(Object o) {
		if (o instanceof byte[]) {
			return "<" + ((byte[]) o).length + " bytes>";
		}
		if (o instanceof List) {
			StringBuilder b = new StringBuilder("[");
			for (Object item : (List<?>) o) {
				b.append(b.length() > 1 ? ", " : "").append(print(item));
			}
			return b.append(']').toString();
		}
		return String.valueOf(o);
	}

	private void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
			while (true) {
				List<?> packet = (List<?>) StorageUtil.readValue(in);
				String text = print(packet);
				received.add(text);
				System.out.println("social server got: " + text);
				int cmd = ((Number) packet.get(0)).intValue();
				if (cmd == 600) {
					Vector<Object> answer = new Vector<Object>();
					answer.add(600);
					answer.add(UUID.randomUUID().toString());
					StorageUtil.writeValue(out, answer);
				}
				for (Vector<Object> p : script.getOrDefault(cmd, new ArrayList<Vector<Object>>())) {
					StorageUtil.writeValue(out, p);
				}
				out.flush();
			}
		} catch (IOException e) {
			// the client left
		}
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		for (Socket s : clients) {
			s.close();
		}
	}
}

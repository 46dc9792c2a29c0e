package com.jalvedex.chatcard;

import android.app.Activity;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.Papaya;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Files of the SDK: the stored lists (one file per key in the app's files folder), key=value maps,
 * and the one serialization that the stored lists and the social server's packets share.
 *
 * Serialization: a tag byte, then the value. 'N' null; 'I' int; 'L' long; 'S' string (int length,
 * UTF-8 bytes); 'B' bytes (int length, bytes); 'V' list (int count, values), read back as a Vector;
 * 'M' map (int count, key and value pairs), read back as a HashMap.
 */
public final class StorageUtil {

	/**
	 * The inverse of loads. Integer 5 gives five bytes: 'I', 00 00 00 05.
	 */
	public static byte[] dumps(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		writeValue(out, o);
		out.flush();
		return bytes.toByteArray();
	}

	public static Object loads(byte[] data) throws IOException {
		return readValue(new DataInputStream(new ByteArrayInputStream(data)));
	}

	public static void writeValue(DataOutput out, Object o) throws IOException {
		if (o == null) {
			out.writeByte('N');
		} else if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
			out.writeByte('I');
			out.writeInt(((Number) o).intValue());
		} else if (o instanceof Long) {
			out.writeByte('L');
			out.writeLong((Long) o);
		} else if (o instanceof CharSequence) {
			out.writeByte('S');
			writeBytes(out, o.toString().getBytes("UTF-8"));
		} else if (o instanceof byte[]) {
			out.writeByte('B');
			writeBytes(out, (byte[]) o);
		} else if (o instanceof List) {
			List<?> list = (List<?>) o;
			out.writeByte('V');
			out.writeInt(list.size());
			for (Object item : list) {
				writeValue(out, item);
			}
		} else if (o instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) o;
			out.writeByte('M');
			out.writeInt(map.size());
			for (Map.Entry<?, ?> e : map.entrySet()) {
				writeValue(out, e.getKey());
				writeValue(out, e.getValue());
			}
		} else {
			// Other types, such as Boolean or Double, throw. Bytes already written for enclosing
			// lists stay in out.
			throw new IOException("Can't store " + o.getClass().getName());
		}
	}

	private static void writeBytes(DataOutput out, byte[] b) throws IOException {
		out.writeInt(b.length);
		out.write(b);
	}

	public static Object readValue(DataInput in) throws IOException {
		// Tags are ASCII, so the signed byte matches the char cases. An unknown tag throws.
		int tag = in.readByte();
		switch (tag) {
		case 'N':
			return null;
		case 'I':
			return Integer.valueOf(in.readInt());
		case 'L':
			return Long.valueOf(in.readLong());
		case 'S':
			return new String(readBytes(in), "UTF-8");
		case 'B':
			return readBytes(in);
		case 'V': {
			int n = in.readInt();
			Vector<Object> list = new Vector<Object>(n);
			for (int i = 0; i < n; i++) {
				list.add(readValue(in));
			}
			return list;
		}
		case 'M': {
			int n = in.readInt();
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			for (int i = 0; i < n; i++) {
				// Java evaluates the arguments left to right, so the key is read before its value.
				// For a duplicate key, the last one read wins.
				map.put(readValue(in), readValue(in));
			}
			return map;
		}
		default:
			throw new IOException("Unknown tag " + tag);
		}
	}

	private static byte[] readBytes(DataInput in) throws IOException {
		// The length comes from the stream. readFully throws EOFException when fewer bytes follow.
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	private static File storeFile(String key) {
		// The key is the file's name inside the app's files folder.
		return new File(Papaya.getApplicationContext().getFilesDir(), key);
	}

	public static void write(String key, byte[] data) throws IOException {
		// Replaces any earlier contents of the key's file.
		FileOutputStream out = new FileOutputStream(storeFile(key));
		try {
			out.write(data);
		} finally {
			close(out);
		}
	}

	/** The stored value of key, or null when it is missing or unreadable. */
	public static Object loadPotpStorage(String key) {
		try {
			File file = storeFile(key);
			// When the read fails, dataFromFile gives null, loads then throws, and the catch
			// returns null.
			return file.exists() ? loads(dataFromFile(file)) : null;
		} catch (Exception e) {
			Logger.e(e, "Failed to load %s", key);
			return null;
		}
	}

	public static void del(String key) {
		deleteFile(storeFile(key));
	}

	public static boolean exist(String key) {
		return storeFile(key).exists();
	}

	public static byte[] dataFromFile(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Logger.w(e, "Failed to read %s", file);
			return null;
		} finally {
			close(in);
		}
	}

	public static void deleteFile(File file) {
		// A missing file or null is not an error.
		if (file != null && file.exists() && !file.delete()) {
			Logger.w("Failed to delete %s", file);
		}
	}

	/** Creates the parent folders of file. */
	public static void mkdirs(File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The result of mkdirs is not checked. A failure shows up when the file is opened.
			parent.mkdirs();
		}
	}

	public static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logger.w(e, "Failed to close");
			}
		}
	}

	/** Reads key=value lines into map; lines without '=' and lines starting with '#' are skipped. */
	public static void mapFromStream(InputStream in, Map<String, String> map) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				int eq = line.indexOf('=');
				// Keys and values are trimmed, so " a = b " gives a→b. Lines starting with '=' or
				// '#' are skipped, and a later duplicate key wins.
				if (eq > 0 && !line.startsWith("#")) {
					map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} catch (IOException e) {
			Logger.w(e, "Failed to read the map");
		}
	}

	/** The map as the key=value lines that mapFromStream reads. */
	public static String outFromMap(Map<String, String> map) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			// Nothing is escaped: key "a=b" with value "c" reads back as a→"b=c", and a newline in
			// a value splits the line.
			b.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return b.toString();
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				// Two lowercase hex digits per byte, so 32 characters in all.
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			Logger.e(e, "Failed md5");
			return null;
		}
	}

	/**
	 * Copies the photo filter's bundled resources (assets/ppy_res_image) into the web cache's
	 * ppy_res_image folder, where the native filters read them; files already there stay.
	 */
	public static void loadResToSDCard(Activity activity) {
		try {
			File dir = new File(CacheManagerBase.getWebCache().getCacheDir(), "ppy_res_image");
			dir.mkdirs();
			for (String name : activity.getAssets().list("ppy_res_image")) {
				File file = new File(dir, name);
				// Copies already present are kept, even when the bundled asset has changed. One
				// failure stops the remaining copies.
				if (!file.exists()) {
					InputStream in = activity.getAssets().open("ppy_res_image/" + name);
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					close(in);
					close(out);
				}
			}
		} catch (Exception e) {
			Logger.e(e, "Failed to copy the filter resources");
		}
	}
}

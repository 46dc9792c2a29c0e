package com.jalvedex.chatcard;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Language helpers: safe reads from the packet lists, number conversions, string checks, class
 * lookup by name and a small pool of StringBuilders.
 */
public final class LangUtil {
	private static final ArrayList<StringBuilder> builders = new ArrayList<StringBuilder>();

	/** The element at index, or null when the list is null or too short. */
	public static Object sget(List list, int index) {
		// Negative or past-the-end indexes give null instead of throwing.
		if (list == null || index < 0 || index >= list.size()) {
			return null;
		}
		return list.get(index);
	}

	@SuppressWarnings("unchecked")
	public static <T> T sget(List list, int index, T def) {
		Object o = sget(list, index);
		// Unchecked cast: a value of another type fails with ClassCastException where the caller
		// uses it, not here.
		return o == null ? def : (T) o;
	}

	public static int sgetInt(List list, int index) {
		return sgetInt(list, index, 0);
	}

	public static int sgetInt(List list, int index, int def) {
		Object o = sget(list, index);
		// The long is cut to int: 4294967297 becomes 1.
		return o == null ? def : (int) longValue(o, def);
	}

	public static long sgetLong(List list, int index, long def) {
		return longValue(sget(list, index), def);
	}

	public static int intValue(Object o) {
		return (int) longValue(o, 0);
	}

	/** Numbers and numeric strings give their value; anything else gives def. */
	public static long longValue(Object o, long def) {
		if (o instanceof Number) {
			// Fractions are truncated: 3.9 gives 3.
			return ((Number) o).longValue();
		}
		if (o instanceof String) {
			try {
				// Surrounding spaces are allowed: " 12 " gives 12, while "1.5" gives def.
				return Long.parseLong(((String) o).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	public static String stringValue(Object o) {
		return o == null ? null : o.toString();
	}

	public static String format(String fmt, Object... args) {
		try {
			return String.format(fmt, args);
		} catch (Exception e) {
			Logger.e(e, "Failed to format %s", fmt);
			// A bad pattern or bad arguments give back the pattern, unformatted.
			return fmt;
		}
	}

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String nullAsEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Sets (value 1) or clears (value 0) the given bit in flags. */
	public static int bitSet(int flags, int bit, int value) {
		// With bit 3, flags 0 and value 1 give 8; flags 9 and value 0 give 1.
		return value != 0 ? flags | (1 << bit) : flags & ~(1 << bit);
	}

	public static String utf8String(byte[] bytes, String def) {
		if (bytes == null) {
			return def;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return def;
		}
	}

	public static synchronized StringBuilder acquireStringBuilder(int capacity) {
		// Reuses the builder released last, else makes a new one.
		StringBuilder b = builders.isEmpty() ? new StringBuilder(capacity) : builders.remove(builders.size() - 1);
		b.ensureCapacity(capacity);
		return b;
	}

	/** Returns the builder's text and takes the builder back into the pool. */
	public static synchronized String releaseStringBuilder(StringBuilder b) {
		String s = b.toString();
		b.setLength(0);
		// At most 4 builders are pooled; any others are left to the garbage collector.
		if (builders.size() < 4) {
			builders.add(b);
		}
		return s;
	}

	public static synchronized void clear() {
		builders.clear();
	}

	public static boolean existClass(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public static Object newInstance(String name) {
		try {
			return Class.forName(name).newInstance();
		} catch (Throwable e) {
			Logger.e(e, "Failed to create %s", name);
			return null;
		}
	}

	/** An instance of subName when that class is bundled, else of baseName. */
	public static Object newSubClassInstance(String subName, String baseName) {
		return newInstance(existClass(subName) ? subName : baseName);
	}
}

package unnamed;

import android.util.Base64;

/** Reads the stored install id (Util.encodeId writes it). */
final class Codec {

	/** The bytes of s, or null when s is null or not Base64. */
	static byte[] decode(String s) {
		try {
			// NO_WRAP matches Util.encodeId. Malformed input gives null instead of an exception.
			return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

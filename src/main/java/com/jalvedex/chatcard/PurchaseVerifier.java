package com.jalvedex.chatcard;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Checks the market's signed purchase data with the app's public key, and keeps the nonces of the
 * requests sent, so that only answers to them count.
 */
public final class PurchaseVerifier {
	/** The app's Base64 public key from the market's developer console. */
	private static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
	private static final SecureRandom random = new SecureRandom();
	/**
	 * Nonces of requests still waiting for an answer. Each is removed when a verified answer
	 * carries it, so a replayed answer is refused.
	 */
	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	public static class VerifiedPurchase {
		public String notificationId;
	}

	/**
	 * Synchronized because the HashSet is shared and not thread-safe.
	 */
	public static synchronized long generateNonce() {
		long nonce = random.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	public static synchronized void removeNonce(long nonce) {
		knownNonces.remove(nonce);
	}

	public static synchronized boolean isNonceKnown(long nonce) {
		return knownNonces.contains(nonce);
	}

	/**
	 * The purchases in signedData, or null unless signature verifies with the app's key and the
	 * data answers a nonce of ours (which is then used up).
	 */
	public static ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
		if (signedData == null || !verify(signedData, signature)) {
			Logger.w("purchase data not verified");
			return null;
		}
		try {
			JSONObject data = new JSONObject(signedData);
			// A missing "nonce" reads as 0, which passes only if 0 was handed out.
			long nonce = data.optLong("nonce");
			if (!isNonceKnown(nonce)) {
				Logger.w("unknown nonce %d", nonce);
				return null;
			}
			// The nonce is used up before the orders are read, so malformed orders still consume
			// it.
			removeNonce(nonce);
			ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
			JSONArray orders = data.optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				VerifiedPurchase purchase = new VerifiedPurchase();
				// An order without notificationId gives null. An element that is not an object
				// throws, and then the whole answer is null.
				purchase.notificationId = orders.getJSONObject(i).optString("notificationId", null);
				purchases.add(purchase);
			}
			return purchases;
		} catch (Exception e) {
			Logger.e(e, "invalid purchase data");
			return null;
		}
	}

	private static boolean verify(String signedData, String signature) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			// The signature must be SHA1withRSA over the UTF-8 bytes of signedData exactly as it
			// was received.
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(key);
			check.update(signedData.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Logger.w("Failed to verify the purchase data: %s", e);
			return false;
		}
	}
}

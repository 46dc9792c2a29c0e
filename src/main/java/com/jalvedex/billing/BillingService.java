/*
 * Sends in-app billing commands to the market's billing service over a bound connection and
 * handles the intents the market sends back. Each command is a BillingRequest. execute sends it at
 * once when the static service is connected; otherwise it starts a bind and queues the request in
 * pendingRequests, which onServiceConnected drains in order. A request the market answers with a
 * request id of zero or more is kept in sentRequests until a RESPONSE_CODE intent arrives with
 * that id, and then its onResponseCode reports to the billing observer. Purchase-state intents are
 * verified, and their notification ids are confirmed back to the market.
 */
package com.jalvedex.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jalvedex.chatcard.BillingConstants;
import com.jalvedex.chatcard.BillingObserver;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.MarketBillingService;
import com.jalvedex.chatcard.Modules;
import com.jalvedex.chatcard.PurchaseVerifier;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {
	/**
	 * Shared by every instance and request: it is set on connection and cleared on disconnect or
	 * after a remote exception, which makes the next runRequest fail and rebind.
	 */
	private static MarketBillingService service;
	private final Context mContext;
	private String packageName;
	/**
	 * Requests waiting for the connection, kept in the order they were added.
	 */
	private static LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Keyed by the market's request id; an entry is removed when its response code arrives, and
	 * ids below zero are never stored.
	 */
	private static HashMap<Long, BillingRequest> sentRequests = new HashMap<Long, BillingRequest>();

	static {
		new SecureRandom();
	}

	/**
	 * Used when Android creates the service; packageName is filled in later by onCreate.
	 */
	public BillingService() {
		mContext = this;
	}

	public BillingService(Context ctx) {
		mContext = ctx;
		packageName = ctx.getPackageName();
	}

	/**
	 * A true result only means binding started: the connection arrives later in
	 * onServiceConnected, which sends the queued requests.
	 */
	private boolean bindToMarketBillingService() {
		try {
			// the market's package makes the intent explicit, as Android 5 and later require
			boolean bindResult = mContext.bindService(new Intent(
					"com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
					this, Context.BIND_AUTO_CREATE);
			if (bindResult) {
				return true;
			} else {
				Log.e("BillingService", "Could not bind to service.");
			}
		} catch (SecurityException e) {
			Log.e("BillingService", "Security exception: " + e);
		}
		return false;
	}

	/**
	 * The entry is removed even when no request matches, so a response code is delivered at most
	 * once.
	 */
	private void checkResponseCode(long requestId,
			BillingConstants.ResponseCode responseCode) {
		BillingRequest request = sentRequests.get(requestId);
		if (request != null) {
			request.onResponseCode(responseCode);
		}
		sentRequests.remove(requestId);
	}

	public boolean confirmNotifications(int startId,
			String[] notifyIds) {
		return new ConfirmNotifications(startId, notifyIds)
				.execute();
	}

	private boolean getPurchaseInformation(int startId,
			String[] notifyIds) {
		return new GetPurchaseInformation(startId, notifyIds)
				.execute();
	}

	/**
	 * Null from verification means nothing is confirmed; otherwise only purchases that carry a
	 * notification id are confirmed, e.g. three purchases with one null id confirm two ids.
	 */
	private void purchaseStateChanged(int startId, String signedData,
			String signature) {
		ArrayList<PurchaseVerifier.VerifiedPurchase> purchases;
		purchases = PurchaseVerifier.verifyPurchase(signedData,
				signature);
		if (purchases == null) {
			return;
		}

		ArrayList<String> notifyList = new ArrayList<String>();
		for (PurchaseVerifier.VerifiedPurchase vp : purchases) {
			if (vp.notificationId != null) {
				notifyList.add(vp.notificationId);
			}
		}
		if (!notifyList.isEmpty()) {
			String[] notifyIds = notifyList
					.toArray(new String[notifyList.size()]);
			confirmNotifications(startId, notifyIds);
		}
	}

	/**
	 * Sends queued requests from the head. At the first failure it rebinds and returns, and the
	 * failed request stays at the head for the next connection. stopSelf gets the highest startId
	 * sent: with startIds -1, 4 and 7 that is 7. If only requests with -1 were sent, the service
	 * is not stopped.
	 */
	private void runPendingRequests() {
		int maxStartId = -1;
		for (;;) {
			BillingRequest request = pendingRequests.peek();
			if (request == null) {
				break;
			}
			if (request.runRequest()) {
				pendingRequests.remove();
				if (maxStartId < request.startId) {
					maxStartId = request.startId;
				}
			} else {
				bindToMarketBillingService();
				return;
			}
		}
		if (maxStartId >= 0) {
			stopSelf(maxStartId);
		}
	}

	public boolean checkBillingSupported(String purchaseType) {
		return new CheckBillingSupported(purchaseType).execute();
	}

	public BillingObserver getObserver() {
		return Modules.getBilling().getObserver();
	}

	/**
	 * Each of the four actions maps to one operation; any other action is ignored.
	 */
	public void handleCommand(Intent intent, final int startId) {
		final String action = intent.getAction();
		if ("com.example.dungeons.CONFIRM_NOTIFICATION".equals(action)) {
			String[] notifyIds = intent.getStringArrayExtra("notification_id");
			confirmNotifications(startId, notifyIds);
		} else if ("com.example.dungeons.GET_PURCHASE_INFORMATION"
				.equals(action)) {
			String notifyId = intent.getStringExtra("notification_id");
			String[] notifyIds = { notifyId };
			getPurchaseInformation(startId, notifyIds);
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED"
				.equals(action)) {
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			purchaseStateChanged(startId, signedData, signature);
		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			// A missing request_id becomes -1, which never matches a stored request. A missing
			// response code is treated as RESULT_ERROR.
			long reqId = intent.getLongExtra("request_id", -1L);
			int rc = intent.getIntExtra("response_code",
					BillingConstants.ResponseCode.RESULT_ERROR.ordinal());
			BillingConstants.ResponseCode rc2 = BillingConstants.ResponseCode
					.valueOf(rc);
			checkResponseCode(reqId, rc2);
		}
	}

	/**
	 * Returning null means clients cannot bind; the service is only driven through onStart
	 * intents.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		packageName = getPackageName();
	}

	/**
	 * The connection must be stored before draining, because runRequest checks the static service.
	 */
	public void onServiceConnected(ComponentName name, IBinder boundService) {
		service = MarketBillingService.Stub.asInterface(boundService);
		runPendingRequests();
	}

	public void onServiceDisconnected(ComponentName name) {
		Log.w("BillingService", "Billing service disconnected");
		service = null;
	}

	/**
	 * A null intent carries no command, so the service only unbinds.
	 */
	public void onStart(Intent intent, int startId) {
		Logger.i("start billing service: %s, %s", intent, startId);
		if (intent == null) {
			unbind();
			return;
		}
		handleCommand(intent, startId);
	}

	public boolean requestPurchase(String productId) {
		return new RequestPurchase(productId).execute();
	}

	public boolean requestPurchase(String productId, String purchaseType) {
		return new RequestPurchase(productId, purchaseType).execute();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().execute();
	}

	/**
	 * unbindService throws IllegalArgumentException when this connection is not bound, which
	 * happens when no bind succeeded; that case is ignored.
	 */
	public void unbind() {
		try {
			mContext.unbindService(this);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * startId is the onStart id that may stop the service once the request is sent; -1 marks
	 * requests that never trigger stopSelf.
	 */
	abstract class BillingRequest {
		private long requestId;
		final int startId;
		protected String itemType = null;
		private BillingService outer = BillingService.this;

		public BillingRequest(int startId) {
			this.startId = startId;
		}

		protected static void verifyResponseCode(Bundle response) {
			int responseInt = response.getInt("RESPONSE_CODE");
			BillingConstants.ResponseCode responseCode = BillingConstants.ResponseCode
					.valueOf(responseInt);
		}

		/**
		 * Version 2 is used only for "subs" items when the billing module reports V2 support;
		 * everything else uses 1.
		 */
		private int getVersion() {
			boolean supportV2 = Modules.getBilling().billingV2Supported();
			if (supportV2 && "subs".equals(this.itemType))
				return 2;
			return 1;
		}

		/**
		 * ITEM_TYPE is added only for subscriptions, so other item types are sent without it.
		 */
		protected final Bundle createBundle(String requestName) {
			Bundle request = new Bundle();
			request.putString("BILLING_REQUEST", requestName);
			Logger.d("billing version: %d", getVersion());
			request.putInt("API_VERSION", getVersion());
			Logger.d("product type: %s", itemType);
			if ("subs".equals(itemType)) {
				request.putString("ITEM_TYPE", itemType);
			}
			return request;
		}

		/**
		 * Clearing the shared service makes the next execute rebind instead of calling a dead
		 * binder.
		 */
		protected void onRemoteException(RemoteException e) {
			Log.w("BillingService", "remote billing service crashed");
			BillingService.service = null;
		}

		protected void onResponseCode(BillingConstants.ResponseCode responseCode) {
		}

		protected abstract long sendRequest() throws RemoteException;

		/**
		 * True means the request was either sent or queued behind a bind that started; false is
		 * returned only when binding could not start.
		 */
		public final boolean execute() {
			if (runRequest()) {
				return true;
			} else {
				if (bindToMarketBillingService()) {
					pendingRequests.add(this);
					return true;
				} else {
					return false;
				}
			}
		}

		/**
		 * Returns true after any send that did not throw, even when the request id is negative and
		 * nothing is tracked; returns false when there is no connection or the call throws
		 * RemoteException.
		 */
		public final boolean runRequest() {
			if (service != null) {
				try {
					requestId = sendRequest();
					if (requestId >= 0L) {
						sentRequests.put(Long.valueOf(requestId), this);
					}
					return true;
				} catch (RemoteException e) {
					onRemoteException(e);
				}
			}
			return false;
		}
	}

	/**
	 * Reports the result to the observer within sendRequest instead of through sentRequests.
	 * Subscriptions use API version 2 whether or not the billing module reports V2 support.
	 */
	final class CheckBillingSupported extends BillingRequest {
		private BillingService outer;

		public CheckBillingSupported(String type) {
			super(-1);
			outer = BillingService.this;
			this.itemType = type;
		}

		protected final long sendRequest() throws RemoteException {
			boolean result;
			try {
				Bundle request = new Bundle();
				request.putString("BILLING_REQUEST", "CHECK_BILLING_SUPPORTED");
				int API_VERSION = 1;
				if ("subs".equals(itemType)) {
					API_VERSION = 2;
					request.putString("ITEM_TYPE", itemType);
				}
				request.putInt("API_VERSION", API_VERSION);
				request.putString("PACKAGE_NAME", outer.packageName);
				Bundle response = BillingService.service
						.sendBillingRequest(request);
				int responseCode = response.getInt("RESPONSE_CODE");
				result = responseCode == BillingConstants.ResponseCode.RESULT_OK
						.ordinal();
				if (outer.getObserver() != null) {
					outer.getObserver().onBillingSupported(result, itemType);
				}
			} catch (Exception e) {
				if (e instanceof RemoteException) {
					throw (RemoteException) e;
				} else {
					throw new RemoteException();
				}
			}
			return BillingConstants.NO_REQUEST_ID;
		}
	}

	/**
	 * Carries the onStart startId, so once the request is sent, runPendingRequests can stop the
	 * service.
	 */
	final class ConfirmNotifications extends BillingRequest {
		private String[] notifyIds;
		private BillingService outer;

		public ConfirmNotifications(int startId, String[] notifications) {
			super(startId);
			outer = BillingService.this;
			this.notifyIds = notifications;
		}

		protected final long sendRequest() throws RemoteException {
			Bundle request = createBundle("CONFIRM_NOTIFICATIONS");
			request.putString("PACKAGE_NAME", outer.packageName);
			request.putStringArray("NOTIFY_IDS", notifyIds);
			Bundle response = BillingService.service.sendBillingRequest(request);
			verifyResponseCode(response);
			return response.getLong("REQUEST_ID",
					BillingConstants.NO_REQUEST_ID);
		}
	}

	/**
	 * A fresh nonce is made on each send, so the nonce removed after a failure is the one
	 * registered for that attempt.
	 */
	final class GetPurchaseInformation extends BillingRequest {
		private long nonce;
		private String[] notifyIds;
		private BillingService outer;

		public GetPurchaseInformation(int startId, String[] notificationIds) {
			super(startId);
			outer = BillingService.this;
			this.notifyIds = notificationIds;
		}

		protected final void onRemoteException(RemoteException e) {
			super.onRemoteException(e);
			PurchaseVerifier.removeNonce(nonce);
		}

		protected final long sendRequest() throws RemoteException {
			nonce = PurchaseVerifier.generateNonce();
			Bundle request = createBundle("GET_PURCHASE_INFORMATION");
			request.putString("PACKAGE_NAME", outer.packageName);
			request.putLong("NONCE", nonce);
			request.putStringArray("NOTIFY_IDS", notifyIds);
			Bundle response = BillingService.service.sendBillingRequest(request);
			verifyResponseCode(response);
			return response.getLong("REQUEST_ID",
					BillingConstants.NO_REQUEST_ID);
		}
	}

	public final class RequestPurchase extends BillingRequest {
		private String productId;
		private BillingService outer;

		public RequestPurchase(String id) {
			super(-1);
			outer = BillingService.this;
			productId = id;
		}

		public RequestPurchase(String id, String type) {
			super(-1);
			outer = BillingService.this;
			productId = id;
			this.itemType = type;
		}

		protected final void onResponseCode(BillingConstants.ResponseCode responseCode) {
			if (outer.getObserver() != null) {
				outer.getObserver().onRequestPurchaseResponse(this,
						responseCode);
			}
		}

		/**
		 * Without a purchase intent, the market's request id is not read and NO_REQUEST_ID is
		 * returned; otherwise the observer is given the intent to start the buy page, along with
		 * an empty Intent.
		 */
		protected final long sendRequest() throws RemoteException {
			Bundle request = createBundle("REQUEST_PURCHASE");
			request.putString("PACKAGE_NAME", outer.packageName);
			request.putString("ITEM_ID", productId);
			Bundle response = BillingService.service.sendBillingRequest(request);
			PendingIntent pendingIntent = (PendingIntent) response
					.getParcelable("PURCHASE_INTENT");
			if (pendingIntent == null) {
				Log.e("BillingService", "Error with requestPurchase");
				return BillingConstants.NO_REQUEST_ID;
			}
			Intent intent = new Intent();
			if (getObserver() != null) {
				getObserver().startBuyPageActivity(pendingIntent, intent);
			}
			return response.getLong("REQUEST_ID",
					BillingConstants.NO_REQUEST_ID);
		}
	}

	/**
	 * Its response code goes to the observer's restore callback, while the restored purchases come
	 * back through PURCHASE_STATE_CHANGED intents.
	 */
	public final class RestoreTransactions extends BillingRequest {
		private long nonce;
		private BillingService outer;

		public RestoreTransactions() {
			super(-1);
			outer = BillingService.this;
		}

		protected final void onRemoteException(RemoteException e) {
			super.onRemoteException(e);
			PurchaseVerifier.removeNonce(nonce);
		}

		protected final void onResponseCode(BillingConstants.ResponseCode responseCode) {
			if (outer.getObserver() != null) {
				outer.getObserver().onRestoreTransactionsResponse(this,
						responseCode);
			}
		}

		protected final long sendRequest() throws RemoteException {
			nonce = PurchaseVerifier.generateNonce();
			Bundle request = createBundle("RESTORE_TRANSACTIONS");
			request.putString("PACKAGE_NAME", outer.packageName);
			request.putLong("NONCE", nonce);
			Bundle response = BillingService.service.sendBillingRequest(request);
			verifyResponseCode(response);
			return response.getLong("REQUEST_ID",
					BillingConstants.NO_REQUEST_ID);
		}
	}
}

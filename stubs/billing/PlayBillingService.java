// Stand-in for Google Play's in-app billing service (the market's MarketBillingService, bound with
// com.android.vending.billing.MarketBillingService.BIND): it answers each request as the market does,
// but nothing is ever paid: a purchase request gets a buy page and then RESULT_USER_CANCELED. Only a
// test's own call to pay(item) makes the next purchase of item answer paid. Its answers reach the app
// as the market's intents (RESPONSE_CODE, PURCHASE_STATE_CHANGED), started on the app's package; it
// cannot sign, so the signed data comes with an empty signature. It records each request it was sent.
package billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvedex.chatcard.MarketBillingService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayBillingService extends MarketBillingService.Stub {
	public static final String BIND = "com.android.vending.billing.MarketBillingService.BIND";
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Context context;
	private long nextRequestId = 1;
	private String paidItem;

	public PlayBillingService(Context context) {
		this.context = context;
	}

	public void pay(String item) {
		paidItem = item;
	}

	public Bundle sendBillingRequest(Bundle request) {
		String name = request.getString("BILLING_REQUEST");
		String item = request.getString("ITEM_ID");
		requests.add(name + (item == null ? "" : " " + item));
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		if ("CHECK_BILLING_SUPPORTED".equals(name)) {
			return response;
		}
		long id = nextRequestId++;
		response.putLong("REQUEST_ID", id);
		int code = 0;
		JSONArray orders = null;
		if ("RESTORE_TRANSACTIONS".equals(name) || "GET_PURCHASE_INFORMATION".equals(name)) {
			orders = new JSONArray();
		} else if ("REQUEST_PURCHASE".equals(name)) {
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, (int) id,
					new Intent("billing.BUY_PAGE").putExtra("item", item), PendingIntent.FLAG_IMMUTABLE));
			if (item.equals(paidItem)) {
				paidItem = null;
				try {
					orders = new JSONArray().put(new JSONObject().put("notificationId", "notify" + id)
							.put("orderId", "order" + id).put("productId", item).put("purchaseState", 0));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else {
				code = 1; // RESULT_USER_CANCELED
			}
		}
		send(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", id)
				.putExtra("response_code", code));
		if (orders != null) {
			String data = "{\"nonce\":" + request.getLong("NONCE") + ",\"orders\":" + orders + "}";
			send(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
					.putExtra("inapp_signed_data", data).putExtra("inapp_signature", ""));
		}
		return response;
	}

	private void send(Intent intent) {
		context.startService(intent.setPackage(context.getPackageName()));
	}
}

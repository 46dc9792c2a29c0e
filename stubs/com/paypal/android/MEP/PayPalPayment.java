// Stand-in for the PayPal library's payment description: holds what the SDK sets.
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalPayment implements Serializable {
	public float amount;
	public String currency;
	public String recipient;
	public String itemDescription;
	public String merchantName;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
}

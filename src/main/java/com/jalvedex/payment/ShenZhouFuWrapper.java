/*
 * Runs a two-step prepaid card payment through an external gateway. startPay saves the amount,
 * card type, card number, password and listener in fields, creates a new static ORDER_ID and logs
 * the order to the app server with orderDelegate as listener. startRecharge then reads those
 * fields and ORDER_ID, encrypts the card data, signs the request with an MD5 digest and sends it
 * to the gateway, reporting to the listener saved by startPay. Calls must come in that order, and
 * a second startPay before startRecharge replaces the saved card and order.
 */
package com.jalvedex.payment;

import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.ShenZhouFuLogDelegate;
import com.jalvedex.chatcard.StorageUtil;
import com.jalvedex.chatcard.Request;
import com.jalvedex.chatcard.ViewContainer;
import com.jalvedex.chatcard.NetUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShenZhouFuWrapper {
	public static final String SECRET_KEY = "YOUR_DES_KEY";
	private Request.Listener delegate;
	private int payMoney;
	private int cardTypeCode;
	private int cardTypeCombine;
	private String cardNumber;
	private String cardPassword;

	/**
	 * Listener for the order log request only; the caller's listener is used for the gateway
	 * request.
	 */
	private Request.Listener orderDelegate = new ShenZhouFuLogDelegate(this);
	/**
	 * Static and public, so the order ID from the latest startPay is shared by every instance and
	 * readable from other classes.
	 */
	public static String ORDER_ID;
	
	private static ShenZhouFuWrapper instance;
	/**
	 * Lazily created; the constructor is public, so other instances can exist, but all share
	 * ORDER_ID and merchantUserName.
	 */
	public static ShenZhouFuWrapper getInstance() {
		if(instance == null) {
			instance = new ShenZhouFuWrapper();
		}
		return instance;
	}
	private static String merchantUserName;
	public ShenZhouFuWrapper() {
		try {
			// Rebuilds the localized merchant name from its UTF-8 bytes; if that throws, only a
			// log is written and merchantUserName keeps its previous value, null on first use.
			merchantUserName = new String(Papaya.getString("charge_szf_com").getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.e(e, "convert to UTF-8 error");
		}
	}
	
	@SuppressWarnings("deprecation")
	private String cardInfoDES(int cardTypeCode, String cardNumber, String cardPassword) {
		// Type, number and password are joined with @ in that order before encryption.
		String info = cardTypeCode + "@" + cardNumber + "@" + cardPassword;//打包
		String result = "";
		try {
			result = DES.encode(info, SECRET_KEY);
		} catch (Exception e){
			// On failure the empty result is returned, and it is still sent as cardInfo and
			// hashed.
			Logger.w("card Info Des encrype error");
		} 
		return result;//des加密
	}
	private String generateMD5Verify(String verifyText) {
		return StorageUtil.md5(verifyText);
	}
	private String generateOrderID() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
		Date date = new Date();
		String currentDate = dateFormat.format(date);
		String currentTime = timeFormat.format(date);
		// The format is date-merchant-user_time_package, with dots in the package name turned into
		// $, so a package a.b.c ends the ID with a$b$c; two calls by one user in the same second
		// give the same ID.
		return new StringBuilder().append(currentDate).append("-")
				.append("YOUR_MERCHANT_ID").append("-")
				.append(Papaya.getSession().getUserID()).append("_")
				.append(currentTime).append("_").append(PapayaConfigBase.packageName.replace(".", "$"))
				.toString();
	}
	
	
	public void startPay(Request.Listener delegate, int payMoney, int cardTypeCode, int cardTypeCombine,
			String cardNumber, String cardPassword, ViewContainer container) {
		// The container is not used; this overload just forwards to the one below.
		startPay(delegate, payMoney, cardTypeCode, cardTypeCombine,
				cardNumber, cardPassword);
		
	}
	
	public void startPay(Request.Listener delegate, int payMoney, int cardTypeCode, int cardTypeCombine,
			String cardNumber, String cardPassword) {
		this.payMoney = payMoney;
		this.cardTypeCode = cardTypeCode;
		this.cardNumber = cardNumber;
		this.cardPassword = cardPassword;
		this.cardTypeCombine = cardTypeCombine;
		this.delegate = delegate;
		
		ORDER_ID = generateOrderID();
		
		Request request = new Request();
		HashMap<String,Object> params = new HashMap<String,Object>();
		
		params.put("payMoney", payMoney);
		params.put("orderId", ORDER_ID);
		// Only amount and order ID go to the log endpoint; card data stays in fields until
		// startRecharge.
		String url = NetUtils.compositeUrl("json_addShenzhoufulog", params);
		request.setUrl(NetUtils.createURL(url));
		
		request.setDelegate(orderDelegate);
		request.start(true);
	}
	
	public final void startRecharge() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("version", 3);	
		params.put("merId", "YOUR_MERCHANT_ID");	
		params.put("payMoney", payMoney);	
		params.put("orderId", ORDER_ID);	
		params.put("returnUrl", "http://cn.acme.example/shzhf_callback");	
		// Computed once and used both as a param and in the digest, so the two match.
		String cardInfo = cardInfoDES(cardTypeCode, cardNumber, cardPassword);
		params.put("cardInfo", cardInfo);
		params.put("verifyType", 1);		
		params.put("cardTypeCombine", cardTypeCombine);
		params.put("merUserName", merchantUserName);
		params.put("merUserMail", "contact@acme.example");	
		params.put("privateField", "a");	
		/*计算无序md5verifyText=’版本号’+’商户号’+’支付金额’+’订单号’+’商户URL’+’商户编码后填入的卡信息’+’私有域信息’+密钥，md5校验*/
		String verifyText = new StringBuilder("3").append("YOUR_MERCHANT_ID")
				.append(payMoney).append(ORDER_ID).append("http://cn.acme.example/shzhf_callback")
				.append(cardInfo).append("a").append("YOUR_MD5_KEY")
				.toString();
		// The hashed values must stay equal to the version, payMoney, orderId, returnUrl, cardInfo
		// and privateField params; changing a param without the text makes the digest disagree.
		String md5String = generateMD5Verify(verifyText);
		params.put("md5String", md5String);	
		
		params.put("signString", "bbbb");	
		
		String url = NetUtils.compositeUrl("http://pay3.shenzhoufu.com/interface/version3/serverconnszx/entry-noxml.aspx", params);
		Request request = new Request(NetUtils.createURL(url), false);
		Logger.w("shenzhoufu order = %s", ORDER_ID);
		// Results go to the listener given to startPay, not to orderDelegate.
		request.setDelegate(this.delegate);
		request.start(true);
	}
}

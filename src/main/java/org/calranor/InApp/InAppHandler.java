/*
 * Runs one in-app purchase inside its own activity. onCreate reads the item name and SKU from the
 * launching intent, initialises the billing manager singleton with this activity and a Handler,
 * registers itself as observer and requests the purchase at once. The billing manager reports back
 * through the observer callbacks. onPurchaseFinished shows a toast for each listed status, hands a
 * successful item id to native code, and finishes this activity. onDestroy calls dispose on the
 * same singleton, so each new purchase repeats the init, register and request sequence.
 */
package org.calranor.InApp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.garsazo.billingmanager.AMABillingManager;
import com.garsazo.billingmanager.AMABillingObserver;
import com.garsazo.billingmanager.AMAPaymentStatus;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InAppHandler extends Activity implements AMABillingObserver{
	
	/**
	 * Created on the thread running onCreate (the main thread) and handed to the billing manager's
	 * init.
	 */
	private Handler mHandler;
	private String  mItemName;
	private String  mSku;
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static String TAG = "InAppHandler";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    //Extract Item Name and business SKU from intent
	    Bundle extras = getIntent().getExtras();	    
	    // The keys are "item name", with a space, and "sku". getExtras returns null when the
	    // intent has no extras, and this line then throws.
	    mItemName = extras.getString("item name");
	    mSku = extras.getString("sku");
	    
	    System.out.println("OnCreate InApp Handler Item = " + mItemName + " SKU = " + mSku);	 
	    
	    //register AMA Billing Observer
	    mHandler = new Handler();
	    
	    AMABillingManager mBillingMgr = AMABillingManager.getInstance();
	    // Call init with the activity's Context and a Handler
	    mBillingMgr.init(this, mHandler);
	    // Registered before requestPurchase so that status callbacks for this request reach this
	    // activity.
	    mBillingMgr.registerObserver(this);
		
	    AMABillingManager.getInstance().requestPurchase(this,mSku);		    
    }
      
       
    /**
     * Releases the billing manager singleton that onCreate initialised.
     */
    @Override
	public void onDestroy() {	
		super.onDestroy();
		AMABillingManager.getInstance().dispose();
	}

	//Callback methods, reacting to billing status and purchases
	@Override
	public void onBillingSupported(boolean supported) {
	    System.out.println("Billing supported : " + supported);
	}

	@Override
	public void onPurchaseFinished(AMAPaymentStatus status, String itemId) {

		Log.d(TAG, status.toString() + " " + itemId);

		// There is no default branch, so any status not listed here only logs and leaves the
		// activity open.
		switch (status)
	    {
	        // The toast is shown on the game activity from Cocos2dxActivity.getContext(), not on
	        // this activity, because finish() closes this one right after.
	        case PAYMENT_STATUS_SUCCEEDED:
	            ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable(){
	 	    	   @Override
	 	    	   public void run() {
	 	    		  Toast.makeText(((Activity)Cocos2dxActivity.getContext()), "Payment Succeeded", Toast.LENGTH_LONG).show();
	 	    	   }
	 	    	});
	            	 
	            // Reports the item id to native code only on success; the returned int is ignored.
	            purchaseSuccessful(itemId);
	            finish();
	            break;

	        case PAYMENT_STATUS_CANCELED:
	        {
	        	((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable(){
	    		   @Override
	    		   public void run() {
	    			  Toast.makeText(((Activity)Cocos2dxActivity.getContext()), "Payment Canceled", Toast.LENGTH_LONG).show();
	    		   }
	    		});
	            finish();
	            break;
	        }

	        case PAYMENT_STATUS_FAILED:
	        {	        	
	        	((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable(){
	    			   @Override
	    			   public void run() {
	    				  Toast.makeText(((Activity)Cocos2dxActivity.getContext()), "Payment Failed", Toast.LENGTH_LONG).show();	    				
	    			   }
	    			});
	            finish();
	            break;
	        }

	        case PAYMENT_STATUS_ALREADY_ENTITLED:
	        {
	        	((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable(){
	    			   @Override
	    			   public void run() {
	    				  Toast.makeText(((Activity)Cocos2dxActivity.getContext()), "Item already bought", Toast.LENGTH_LONG).show();
	    			   }
	    			});
	            finish();
	            break;
	        }

	        case PAYMENT_STATUS_INVALID_ITEM:
	        {
	        	((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable(){
	    			   @Override
	    			   public void run() {
	    				  Toast.makeText(((Activity)Cocos2dxActivity.getContext()), "Invalid Item", Toast.LENGTH_LONG).show();
	    			   }
	    			});
	            finish();
	            break;
	        }
	    }
		
	}
	
    
	/**
	 * Implemented in native code through JNI and called only from the success branch.
	 */
	private native int purchaseSuccessful(String itemId);

	
	/**
	 * Only logs; the purchase outcome is handled in onPurchaseFinished.
	 */
	@Override
	public void onPurchaseStateChanged(AMAPaymentStatus status, String itemId) {
		System.out.println("onPurchaseStateChanged : " + status.toString());
	}
}

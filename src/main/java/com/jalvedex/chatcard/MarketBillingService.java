package com.jalvedex.chatcard;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The market's billing service interface (com.android.vending.billing.IMarketBillingService),
 * with its binder side as AIDL makes it.
 */
public interface MarketBillingService extends IInterface {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements MarketBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub() {
			// Registers this under DESCRIPTOR, so asInterface returns it directly in the same
			// process.
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind binder: itself when it runs here, else a proxy to it. */
		public static MarketBillingService asInterface(final IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof MarketBillingService) {
				return (MarketBillingService) local;
			}
			return new MarketBillingService() {
				public Bundle sendBillingRequest(Bundle request) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken(DESCRIPTOR);
						// The 1 says a non-null Bundle follows, as the receiving side reads it.
						data.writeInt(1);
						request.writeToParcel(data, 0);
						binder.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
						// Rethrows an exception that the service wrote ahead of the result.
						reply.readException();
						// A leading 0 means the service returned null.
						return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
					} finally {
						// Both parcels go back to the pool even when transact or a read throws.
						reply.recycle();
						data.recycle();
					}
				}

				public IBinder asBinder() {
					return binder;
				}
			};
		}

		public IBinder asBinder() {
			return this;
		}
	}
}

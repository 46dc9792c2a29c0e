package com.jalvedex.service;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.jalvedex.Papaya;

/**
 * The accounts on the device, through Android's AccountManager.
 */
public class AppAccountManager {
	private static final AppAccountManager wrapper = new AppAccountManager();

	public static AppAccountManager getWrapper() {
		return wrapper;
	}

	public AppAccount[] listAccountsByType(String type) {
		// This needs Papaya's application context. A type with no accounts gives an empty array.
		Account[] accounts = AccountManager.get(Papaya.getApplicationContext()).getAccountsByType(type);
		AppAccount[] result = new AppAccount[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			// Only the name is copied into the result.
			result[i] = new AppAccount(accounts[i].name);
		}
		return result;
	}
}

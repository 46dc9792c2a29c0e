/*
 * Holds process-wide build flags as mutable static booleans, all false until set. The
 * complete-package and Google-launcher flags are read from the app's manifest meta-data through
 * the POPClassic context. The bSFROperator and Nook flags are set directly by callers. Getters
 * return whatever was last stored, so the matching setter must run before a getter's answer means
 * anything. Nothing is persisted, and values last only for the process.
 */
package org.calranor.freemium.POPClassic;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Config {

	// ====================================================================================================================
	// DEFAULT CONFIG
	// ====================================================================================================================
	public static boolean bSFROperator = false;

	// ====================================================================================================================
	// FULL PACKAGE CONFIG
	// ====================================================================================================================
	public static boolean bIsCompletePackage = false;

	// ====================================================================================================================
	// GOOGLE LAUNCHER CONFIG
	// ====================================================================================================================
	public static boolean bIsGoogleLauncherBuild = false;

	// ====================================================================================================================
	// NOOK CONFIG
	// ====================================================================================================================
	public static boolean bIsNookBuild = false;

	// ====================================================================================================================
	public static boolean isCompletePackageAvailable() {
		// Stays false until setIsCompletePackage has run without error and found the key set to
		// true.
		return bIsCompletePackage;
	}

	// ====================================================================================================================
	public static void setIsCompletePackage() {
		// Any failure is caught and printed, such as no context or a null metaData bundle (which
		// happens when the manifest has no meta-data entries), and the flag keeps its previous
		// value.
		try {
			ApplicationInfo ai = POPClassic.getContext().getPackageManager().getApplicationInfo(POPClassic.getContext().getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// Bundle.getBoolean returns false when the key is absent or not a boolean.
			bIsCompletePackage = aBundle.getBoolean("isCompletePackage");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("" + e.toString());
		}
	}

	// ====================================================================================================================
	public static boolean isGoogleLauncherBuild() {
		return bIsGoogleLauncherBuild;
	}

	// ====================================================================================================================
	public static void setIsGoogleLauncherBuild() {
		try {
			ApplicationInfo ai = POPClassic.getContext().getPackageManager().getApplicationInfo(POPClassic.getContext().getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// The manifest key is "isGoogleLauncher", not the field name; a missing key gives
			// false.
			bIsGoogleLauncherBuild = aBundle.getBoolean("isGoogleLauncher");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("" + e.toString());
		}
	}

	// ====================================================================================================================
	public static void setIsSFROperator( boolean bIsOperator ) {
		// Plain assignment with no validation; callers decide the value.
		bSFROperator = bIsOperator;
	}

	// ====================================================================================================================
	public static boolean isSFROperator() {
		return bSFROperator;
	}

	// ====================================================================================================================
	public static void setIsNookBuild( boolean aIsNookBuild ) {
		// Plain assignment, the same as setIsSFROperator.
		bIsNookBuild = aIsNookBuild;
	}

	// ====================================================================================================================
	public static boolean isNookBuild() {
		return bIsNookBuild;
	}
}

package org.calranor.freemium.POPClassic;

public final class BuildConfig {
	public final static boolean DEBUG = false; // release mode

}

// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here, so CefApp.startup() reports that the
// native browser cannot start and the help dialog says the help system is unavailable.
// Only the members this program uses.
package org.cef;

import org.cef.handler.CefAppHandler;

public class CefApp {

	public enum CefAppState {
		NONE, NEW, INITIALIZING, INITIALIZED, SHUTTING_DOWN, TERMINATED
	}

	private static CefApp instance;

	private CefApp() {
	}

	/**
	 * Loads the native browser. There is none here, so this is always false.
	 */
	public static boolean startup() {
		return false;
	}

	public static void addAppHandler(CefAppHandler appHandler) {
	}

	public static synchronized CefApp getInstance(CefSettings settings) {
		return getInstance();
	}

	public static synchronized CefApp getInstance() {
		if (instance == null) {
			instance = new CefApp();
		}
		return instance;
	}

	public CefClient createClient() {
		throw new IllegalStateException("CefApp was not started");
	}

	public void dispose() {
	}
}

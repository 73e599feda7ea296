// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef;

import org.cef.handler.CefAppHandler;

public class CefApp {

	/**
	 * Has no constants here, while JCEF lists the states of the CEF runtime in this enum.
	 */
	public enum CefAppState {
	}

	private static CefApp instance;

	private CefApp() {
	}

	/**
	 * Swing renders the pages, so there is nothing native to load: the start always succeeds.
	 */
	public static boolean startup() {
		return true;
	}

	/**
	 * The stand-in has no browser process whose events it could report, so the handler is not called.
	 */
	public static void addAppHandler(CefAppHandler appHandler) {
	}

	/**
	 * The settings are ignored; JCEF applies them when it creates the first instance.
	 */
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
		return new CefClient();
	}

	/**
	 * Does nothing here, while JCEF's dispose shuts CEF down.
	 */
	public void dispose() {
	}
}

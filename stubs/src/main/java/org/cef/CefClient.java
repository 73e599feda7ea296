// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef;

import org.cef.browser.CefBrowser;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefLifeSpanHandler;
import org.cef.handler.CefLoadHandler;

/**
 * Creates the browser; of its handlers only the life span handler is called (onAfterCreated, when
 * the browser has been created).
 */
public class CefClient {

	private CefLifeSpanHandler lifeSpanHandler;

	CefClient() {
	}

	public CefClient addDisplayHandler(CefDisplayHandler handler) {
		return this;
	}

	public CefClient addLoadHandler(CefLoadHandler handler) {
		return this;
	}

	public CefClient addLifeSpanHandler(CefLifeSpanHandler handler) {
		lifeSpanHandler = handler;
		return this;
	}

	/**
	 * isOffscreenRendered and isTransparent are ignored: the view is always a plain Swing
	 * component.
	 */
	public CefBrowser createBrowser(String url, boolean isOffscreenRendered, boolean isTransparent) {
		CefBrowser browser = new CefBrowser();
		if (!url.isEmpty()) {
			browser.loadURL(url);
		}
		// Called at once, before createBrowser returns; JCEF calls it later, once the native
		// browser has been created.
		if (lifeSpanHandler != null) {
			lifeSpanHandler.onAfterCreated(browser);
		}
		return browser;
	}
}

// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here, so CefApp.startup() reports that the
// native browser cannot start and the help dialog says the help system is unavailable.
// Only the members this program uses.
package org.cef;

import org.cef.browser.CefBrowser;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefLifeSpanHandler;
import org.cef.handler.CefLoadHandler;

public interface CefClient {
	CefClient addDisplayHandler(CefDisplayHandler handler);

	CefClient addLoadHandler(CefLoadHandler handler);

	CefClient addLifeSpanHandler(CefLifeSpanHandler handler);

	CefBrowser createBrowser(String url, boolean isOffscreenRendered, boolean isTransparent);
}

// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefLifeSpanHandler {
	boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName);

	void onAfterCreated(CefBrowser browser);

	void onAfterParentChanged(CefBrowser browser);

	boolean doClose(CefBrowser browser);

	void onBeforeClose(CefBrowser browser);
}

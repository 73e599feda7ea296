// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public abstract class CefLifeSpanHandlerAdapter implements CefLifeSpanHandler {
	@Override
	public boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName) {
		return false;
	}

	@Override
	public void onAfterCreated(CefBrowser browser) {
	}

	@Override
	public void onAfterParentChanged(CefBrowser browser) {
	}

	@Override
	public boolean doClose(CefBrowser browser) {
		return false;
	}

	@Override
	public void onBeforeClose(CefBrowser browser) {
	}
}

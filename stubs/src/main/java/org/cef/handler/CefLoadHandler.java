// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public interface CefLoadHandler {

	enum ErrorCode {
	}

	void onLoadingStateChange(CefBrowser browser, boolean isLoading, boolean canGoBack, boolean canGoForward);

	void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType);

	void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode);

	void onLoadError(CefBrowser browser, CefFrame frame, ErrorCode errorCode, String errorText, String failedUrl);
}

// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here, so CefApp.startup() reports that the
// native browser cannot start and the help dialog says the help system is unavailable.
// Only the members this program uses.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public interface CefLoadHandler {

	enum ErrorCode {
		ERR_NONE, ERR_FAILED, ERR_ABORTED, ERR_FILE_NOT_FOUND, ERR_TIMED_OUT, ERR_CONNECTION_FAILED
	}

	void onLoadingStateChange(CefBrowser browser, boolean isLoading, boolean canGoBack, boolean canGoForward);

	void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType);

	void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode);

	void onLoadError(CefBrowser browser, CefFrame frame, ErrorCode errorCode, String errorText, String failedUrl);
}

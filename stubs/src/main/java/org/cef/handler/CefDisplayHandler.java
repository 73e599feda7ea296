// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef.handler;

import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefDisplayHandler {
	void onAddressChange(CefBrowser browser, CefFrame frame, String url);

	void onTitleChange(CefBrowser browser, String title);

	boolean onTooltip(CefBrowser browser, String text);

	void onStatusMessage(CefBrowser browser, String value);

	boolean onConsoleMessage(CefBrowser browser, CefSettings.LogSeverity level, String message, String source, int line);
}

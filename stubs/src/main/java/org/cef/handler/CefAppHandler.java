// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef.handler;

import org.cef.CefApp;
import org.cef.callback.CefCommandLine;
import org.cef.callback.CefSchemeRegistrar;

public interface CefAppHandler {
	void onBeforeCommandLineProcessing(String processType, CefCommandLine commandLine);

	boolean onBeforeTerminate();

	void stateHasChanged(CefApp.CefAppState state);

	void onRegisterCustomSchemes(CefSchemeRegistrar registrar);

	void onContextInitialized();

	CefPrintHandler getPrintHandler();

	void onScheduleMessagePumpWork(long delayMs);
}

// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here, so CefApp.startup() reports that the
// native browser cannot start and the help dialog says the help system is unavailable.
// Only the members this program uses.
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

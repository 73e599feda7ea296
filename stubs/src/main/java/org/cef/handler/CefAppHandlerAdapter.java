// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here: the browser is Swing's own HTML view
// (a JEditorPane), which shows the page that loadURL names. Only the members this program uses.
package org.cef.handler;

import org.cef.CefApp;
import org.cef.callback.CefCommandLine;
import org.cef.callback.CefSchemeRegistrar;

public abstract class CefAppHandlerAdapter implements CefAppHandler {
	private final String[] args;

	public CefAppHandlerAdapter(String[] args) {
		this.args = args;
	}

	/**
	 * Ignores the stored args, whereas the JCEF adapter copies those arguments onto the command
	 * line as switches.
	 */
	@Override
	public void onBeforeCommandLineProcessing(String processType, CefCommandLine commandLine) {
	}

	@Override
	public boolean onBeforeTerminate() {
		return false;
	}

	@Override
	public void stateHasChanged(CefApp.CefAppState state) {
	}

	@Override
	public void onRegisterCustomSchemes(CefSchemeRegistrar registrar) {
	}

	@Override
	public void onContextInitialized() {
	}

	@Override
	public CefPrintHandler getPrintHandler() {
		return null;
	}

	@Override
	public void onScheduleMessagePumpWork(long delayMs) {
	}
}

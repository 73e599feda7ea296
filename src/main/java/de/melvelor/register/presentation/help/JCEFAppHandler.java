/*
 * Application-level CEF handler that passes one switch allowing pages loaded from files to read
 * other files. Apart from that it only writes a debug line for each callback, and it delegates to
 * the adapter in the two overrides that call super.
 */
package de.melvelor.register.presentation.help;

import org.apache.log4j.Logger;
import org.cef.CefApp;
import org.cef.callback.CefCommandLine;
import org.cef.callback.CefSchemeRegistrar;
import org.cef.handler.CefAppHandlerAdapter;
import org.cef.handler.CefPrintHandler;

class JCEFAppHandler extends CefAppHandlerAdapter {

	/**
	 * Shares JCEFInformationHandler's logger, so all CEF callbacks log under one category.
	 */
	static Logger logger = JCEFInformationHandler.logger;

	public JCEFAppHandler() {
		// The adapter receives these switches; onBeforeCommandLineProcessing keeps calling super
		// so the adapter's handling of them still runs.
		super(new String[] {
				"--allow-file-access-from-files=true"
		});
	}

	public void stateHasChanged(CefApp.CefAppState cefAppState) {
		if (logger.isDebugEnabled()) {
			logger.debug("CefAppHandler.stateHasChanged(...):" + cefAppState);
		}
	}

	@Override
	public void onScheduleMessagePumpWork(long arg0) {
		super.onScheduleMessagePumpWork(arg0);
		if (logger.isDebugEnabled()) {
			logger.debug("CefAppHandler.onScheduleMessagePumpWork(...)");
		}
	}

	public void onRegisterCustomSchemes(CefSchemeRegistrar arg0) {
		if (logger.isDebugEnabled()) {
			logger.debug("CefAppHandler.onRegisterCustomSchemes(...)");
		}
	}

	public void onContextInitialized() {
		if (logger.isDebugEnabled()) {
			logger.debug("CefAppHandler.onContextInitialized()");
		}
	}

	public boolean onBeforeTerminate() {
		if (logger.isDebugEnabled()) {
			logger.debug("CefAppHandler.onBeforeTerminate()");
		}
		// Returning false does not veto termination.
		return false;
	}

	@Override
	public void onBeforeCommandLineProcessing(String arg0, CefCommandLine arg1) {
		if (logger.isDebugEnabled()) {
			logger.debug("CefAppHandler.onBeforeCommandLineProcessing(...)");
		}
		super.onBeforeCommandLineProcessing(arg0, arg1);
	}

	public CefPrintHandler getPrintHandler() {
		if (logger.isDebugEnabled()) {
			logger.debug("CefAppHandler.getPrintHandler()");
		}
		// Null means no print handler is supplied.
		return null;
	}

}

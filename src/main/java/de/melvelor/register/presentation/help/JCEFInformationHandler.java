/*
 * Bundles one CEF app handler, display handler, load handler and life-span handler, each created
 * with this object, and returns the same instances from its getters so JCEF can attach them. Every
 * callback only writes debug log lines and leaves browser behavior unchanged. The callbacks that
 * return a boolean return false, which lets CEF apply its default handling.
 */
package de.melvelor.register.presentation.help;

import org.apache.log4j.Logger;
import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.handler.CefAppHandler;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefLifeSpanHandler;
import org.cef.handler.CefLoadHandler;
import org.cef.network.CefRequest;

class JCEFInformationHandler {

	/**
	 * Package-visible so JCEFAppHandler can log to the same category.
	 */
	static final Logger logger = Logger.getLogger(JCEFInformationHandler.class);

	private final CefAppHandler cefAppHandler = new JCEFAppHandler();
	/**
	 * Reports address, title, status, console and tooltip events; with debug logging off, these
	 * callbacks do nothing.
	 */
	private final CefDisplayHandler cefDisplayHandler = new CefDisplayHandler() {

		public void onAddressChange(CefBrowser cefBrowser, CefFrame frame, String address) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefDisplayHandler.onAddressChange(...):" + address);
			}
		}

		// Logs the line number and source of a console message but not its text. Returning false
		// lets CEF handle the message as it normally would.
		public boolean onConsoleMessage(CefBrowser cefBrowser, CefSettings.LogSeverity logSeverity, String message,
				String source, int line) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefDisplayHandler.onConsoleMessage(...):" + line);
				logger.debug("CefDisplayHandler.onConsoleMessage(...):" + source);
			}
			return false;
		}

		public void onStatusMessage(CefBrowser cefBrowser, String status) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefDisplayHandler.onStatusMessage(...):" + status);
			}
		}

		public void onTitleChange(CefBrowser cefBrowser, String title) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefDisplayHandler.onTitleChange(...):" + title);
			}
		}

		// Returning false leaves tooltip display to CEF.
		public boolean onTooltip(CefBrowser cefBrowser, String arg1) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefDisplayHandler.onTooltip(...)");
			}
			return false;
		}

	};
	/**
	 * Traces each page load: its start with the transition type, its end with the HTTP status, any
	 * error, and changes of the loading state.
	 */
	private final CefLoadHandler cefLoadHandler = new CefLoadHandler() {

		public void onLoadEnd(CefBrowser arg0, CefFrame frame, int httpStatusCode) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLoadHandler.onLoadEnd(...):" + httpStatusCode);
			}
		}

		// A failed load is only logged here, at debug level, and the user sees no error from this
		// handler.
		public void onLoadError(CefBrowser cefBrowser, CefFrame frame, ErrorCode errorCode, String errorText,
				String failedUrl) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLoadHandler.onLoadError(...):" + errorCode.name() + ", " + errorText + ", "
						+ failedUrl);
			}
		}

		public void onLoadStart(CefBrowser cefBrowser, CefFrame frame, CefRequest.TransitionType transitionType) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLoadHandler.onLoadStart(...):" + transitionType);
			}
		}

		public void onLoadingStateChange(CefBrowser cefBrowser, boolean isLoading, boolean canGoBack,
				boolean canGoForward) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLoadHandler.onLoadingStateChange(...), isLoading:" + isLoading);
			}
		}

	};
	/**
	 * Logs browser lifecycle events and never cancels closing or popups.
	 */
	private final CefLifeSpanHandler cefLifeSpanHandler = new CefLifeSpanHandler() {

		// Returning false lets the close proceed in CEF's default way.
		public boolean doClose(CefBrowser cefBrowser) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLifeSpanHandler.doClose(...)");
			}
			return false;
		}

		public void onAfterCreated(CefBrowser cefBrowser) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLifeSpanHandler.onAfterCreated(...)");
			}
		}

		public void onAfterParentChanged(CefBrowser cefBrowser) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLifeSpanHandler.onAfterParentChanged(...)");
			}
		}

		public void onBeforeClose(CefBrowser cefBrowser) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLifeSpanHandler.onBeforeClose(...)");
			}
		}

		// Returning false allows the popup instead of cancelling it.
		public boolean onBeforePopup(CefBrowser cefBrowser, CefFrame frame, String target_url, String target_frame_name) {
			if (logger.isDebugEnabled()) {
				logger.debug("CefLifeSpanHandler.onBeforePopup(...)");
			}
			return false;
		}

	};

	CefAppHandler getCefAppHandler() {
		return cefAppHandler;
	}

	CefDisplayHandler getCefDisplayHandler() {
		return cefDisplayHandler;
	}

	CefLoadHandler getCefLoadHandler() {
		return cefLoadHandler;
	}

	CefLifeSpanHandler getCefLifeSpanHandler() {
		return cefLifeSpanHandler;
	}
}

/*
 * Wraps a single embedded Chromium browser. The constructor starts CEF and attaches the display
 * and load handlers supplied by JCEFInformationHandler, plus a life-span handler that flags when
 * the browser exists. It then creates a windowed browser with an empty URL and registers a
 * shutdown hook that disposes CEF. If startup fails, an error dialog appears and the browser stays
 * null, which getBrowserUI, showUrl and doClose check. Page loads run on one worker thread that
 * first waits for the creation flag.
 */
package de.melvelor.register.presentation.help;

import de.melvelor.framework.core.DialogFactory;

import java.awt.Component;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.cef.CefApp;
import org.cef.CefClient;
import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.handler.CefLifeSpanHandlerAdapter;

class JCEF {

	private static final Logger logger = Logger.getLogger(JCEF.class);
	/**
	 * Set on a CEF callback thread and read on the worker thread, hence atomic.
	 */
	private final AtomicBoolean clientCreated = new AtomicBoolean(false);
	/**
	 * A single thread runs loads one at a time, in the order showUrl queued them.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor((runnable) -> new Thread(runnable,
			"JCEF worker"));
	private final CefBrowser cefBrowser;

	JCEF(JCEFInformationHandler jcefInformationHandler) {
		// 1) Initialize JCEF
		if (!CefApp.startup()) {
			// CEF Initialization failed.
			DialogFactory.showMessageDialog("Error", "The help system is unavailable.");
			cefBrowser = null;
			return;
		}

		// 2) Install the custom CefAppHandler
		CefApp.addAppHandler(jcefInformationHandler.getCefAppHandler());

		// 3) Create a CefClient instance
		CefSettings settings = new CefSettings();
		settings.windowless_rendering_enabled = false;
		settings.log_severity = CefSettings.LogSeverity.LOGSEVERITY_ERROR;
		CefClient cefClient = CefApp.getInstance(settings).createClient();

		cefClient.addDisplayHandler(jcefInformationHandler.getCefDisplayHandler());

		cefClient.addLoadHandler(jcefInformationHandler.getCefLoadHandler());

		// The only handler here that records browser creation; showUrl waits on the flag it sets.
		cefClient.addLifeSpanHandler(new CefLifeSpanHandlerAdapter() {

			public void onAfterCreated(CefBrowser arg0) {
				clientCreated.set(true);
			}

		});

		// 4) Create a CefBrowser instance
		String url = "";
		boolean isOffscreenRendered = false;
		boolean isTransparent = false;
		cefBrowser = cefClient.createBrowser(url, isOffscreenRendered, isTransparent);

		Thread disposer = new Thread(() -> CefApp.getInstance().dispose(), "JCEF Disposer");
		// The hook disposes the global CEF app when the JVM exits, even if dispose is never
		// called.
		Runtime.getRuntime().addShutdownHook(disposer);
	}

	Component getBrowserUI() {
		return cefBrowser != null ? cefBrowser.getUIComponent() : null;
	}

	void showUrl(final String url) {
		if (cefBrowser == null) {
			return;
		}

		Runnable loader = new Runnable() {
			@Override
			public void run() {
				try {

					// Wait until the browser is created
					for (int times = 0; !clientCreated.get() && times < 100; times++) {
						Thread.currentThread().join(50);
					}

					cefBrowser.loadURL(url);
				} catch (InterruptedException exception) {
					logger.error("Unexpected interruption", exception);
				}
			}
		};
		executorService.execute(loader);
	}

	void doClose() {
		if (cefBrowser != null) {
			cefBrowser.doClose();
		}
	}

	/**
	 * Disposes the process-wide CEF app, not just this browser.
	 */
	void dispose() {
		CefApp.getInstance().dispose();
	}

}

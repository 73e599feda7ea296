package de.melvelor.framework.core.help;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Browser proxy which starts a Firefox browser.
 * The Firefox browser must be installed
 * on the computer this code is executed on.
 * <p>
 * The command used to start the browser can be
 * configured with the key <code>BrowserCommand</code>
 * in the properties file <code>/browser_firefox.properties</code>
 * on the classpath.
 * </p>
 *
 */
class FirefoxProxy implements BrowserProxy {
	private static final Logger log = Logger.getLogger(FirefoxProxy.class);
	/**
	 * Starts with "/" so getResourceAsStream looks the file up from the classpath root, not from
	 * this class's package.
	 */
	private static final String PROPERTIES = "/browser_firefox.properties";
	
	private static class BrowserProps {
		private static final String BROWSER_COMMAND = "BrowserCommand";
		/**
		 * This is the fallback command. It is kept when the properties file is missing or
		 * unreadable, or when it has no BrowserCommand key.
		 */
		private String browserCommand = "C:/Programme/Mozilla Firefox/firefox.exe";
	}
	
	private final BrowserProps browserProps = new BrowserProps();
	
	/**
	 * Initialises this browser proxy. In this
	 * method the properties to instantiate
	 * this browser proxy will be loaded from
	 * the classpath around the location
	 * defined as the constant {@code PROPERTIES}.
	 * 
	 * @see #PROPERTIES
	 */
	public void init() {
		InputStream helpIS = getClass().getResourceAsStream(PROPERTIES);
		if (helpIS == null) {
			// With no properties file, the default command stays in place and nothing is logged.
			return;
		}
		Properties helpProperties = new Properties();
		try {
			helpProperties.load(helpIS);
			browserProps.browserCommand = helpProperties.getProperty(BrowserProps.BROWSER_COMMAND,
					browserProps.browserCommand);
		} catch (NumberFormatException e) {
			log.error("Caught exception while reading " + PROPERTIES, e);
		} catch (IOException e) {
			log.error("Caught exception while reading " + PROPERTIES, e);
		}
	}

	/**
	 * Opens the web browser which in turn opens
	 * the passed URL.
	 * 
	 * @param url URL we will open in the web browser
	 */	
	public void openUrl(final URL url) {
		try {
			// The command and the URL are separate array elements, so the URL stays one argument
			// and is not split at spaces. The url must be non-null because toString is called
			// before exec.
			Runtime.getRuntime().exec(new String[] {browserProps.browserCommand, url.toString()});
		} catch (IOException e) {
			log.error("Caught exception when opening URL " + url, e);
		}
	}
}

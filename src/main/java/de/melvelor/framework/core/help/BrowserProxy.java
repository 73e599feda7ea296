package de.melvelor.framework.core.help;

import java.net.URL;

/**
 * This interface must be implemented by a class
 * intended to start a web browser and send
 * it to a URL.
 * <p>
 * This interface must be implemented if this framework
 * is to be used on another platform than
 * Windows.
 * </p>
 *
 */
interface BrowserProxy  {
    /**
     * Initialises this {@code BrowserProxy}.
     * This method is called directly after
     * instantiation of the object by
     * {@code HelpActionListener}.
     */
	public void init();
	
	/**
	 * Opens the web browser which in turn opens
	 * the passed URL.
	 * 
	 * @param url URL we will open in the web browser
	 */
	public void openUrl(final URL url);
}

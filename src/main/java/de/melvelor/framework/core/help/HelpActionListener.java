package de.melvelor.framework.core.help;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IApplicationModel;
import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.commons.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Action triggered when a help item in the help menu
 * is clicked by the user. This action listener asks
 * the help plugin for the help page of the currently
 * selected menu and opens it in a web browser.
 * <p>
 * This class uses a {@code BrowserProxy} to open
 * the web browser. The proxy class is configured
 * in the application model, thus making it easier for
 * people who have platforms different from Windows
 * to implement their own proxies to open a web
 * browser on their computer.
 * </p>
 *
 */
public class HelpActionListener implements ActionListener {
	private static final Logger log = Logger.getLogger(HelpActionListener.class);
    private final IHelpPlugIn helpPlugin;
    private final MenuManager menuManager;
    
    /**
     * This is chosen once in the constructor and never null. init() is called on it exactly once,
     * whether it is the configured proxy or the logging fallback.
     */
    private final BrowserProxy browserProxy;

    /**
     * Creates the help action listener and instantiates
     * the {@code BrowserProxy} which is used to open
     * the web browser. If the configured class cannot be
     * instantiated or does not implement {@code BrowserProxy},
     * a proxy which only logs is used.
     * 	
     */
    public HelpActionListener() {
        // This may be null when the help plugin is not registered. In that case actionPerformed
        // shows a dialog instead of calling doHelp.
        this.helpPlugin = (IHelpPlugIn) InterfaceManager.getInstance().
            queryInterface(IHelpPlugIn.NAME);

        // This may be null, and then doHelp only logs a warning.
        this.menuManager = (MenuManager) InterfaceManager.getInstance().
                           queryInterface(MenuManager.class.getName());
        
        // initialise the browser proxy
        IApplicationModel applicationModel = (IApplicationModel) InterfaceManager.getInstance()
        		.queryInterface("IApplicationModel");
        
        // browser proxy class
        Object candidate;
		try {
			// The configured class needs a no-argument constructor that can be reached from here.
			// Any failure leaves candidate null, which then fails the instanceof test below. A
			// failed load therefore logs twice and ends with the logging proxy.
			candidate = Class.forName(applicationModel.getBrowserProxyClassName()).newInstance();
		} catch (Exception e) {
			log.error("Caught exception when instantiating browser proxy class " + applicationModel.getBrowserProxyClassName(), e);
			candidate = null;
		}
        
		// config error, no candidate found
        if (!(candidate instanceof BrowserProxy)) {
        	log.error("Specified browser proxy class " + applicationModel.getBrowserProxyClassName() + " does not implement BrowserProxy");
        	// This fallback proxy keeps browserProxy non-null, so a bad configuration never makes
        	// openUrl throw.
        	browserProxy = new BrowserProxy() {
               	public void init() {
               		log.debug("DummyBrowserProxy.init()");
               	}
               	public void openUrl(final URL url) {
               		log.debug("DummyBrowserProxy.openUrl(" + url + ")");
               	}
            };
        }
        else {
        	// yes, we found an appropriate browser proxy
        	browserProxy = (BrowserProxy) candidate;
        }
        
        // fire on
        browserProxy.init();
    }

    /**
     * Starts the action which opens up the help file.
     *
     * @param e {@code ActionEvent}
     */
    public void actionPerformed(final ActionEvent e) {
        if (helpPlugin != null) {
            try {
                doHelp();
            } catch (MelvelorFrameworkException e1) {
                // The exception's message becomes the dialog text shown to the user.
                DialogFactory.showMessageDialog(I18N.getInstance().getString("melvelor.help.browser.warning.title"),
                    e1.getMessage());
            }
        } else {
            DialogFactory.showMessageDialog(I18N.getInstance().getString("melvelor.help.browser.warning.title"),
                " Help plugin must be activated in plugins.manifest file!");
        }
    }

    private void doHelp() throws MelvelorFrameworkException {
        if (log.isDebugEnabled()) log.debug("-->doHelp " + helpPlugin);
        if (menuManager != null) {
            String currentMenuId = menuManager.getSelectedMenuId();
            if (log.isDebugEnabled()) log.debug("-->this.menuManager.getSelectedMenuId(): " +
                currentMenuId);

            // menuItem may be null, and getHelpPageURL then returns the not-found page.
            IMenuItem menuItem = menuManager.getMenuItem(currentMenuId);

            Locale currentLocale = I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue();
            if (log.isDebugEnabled()) log.debug("-->I18N.getInstance().getCurrentLocale()" + currentLocale);
            Locale defaultLocale = I18N.getInstance().getDefaultLocale();
            if (log.isDebugEnabled()) log.debug("-->I18N.getInstance().getDefaultLocale()" + defaultLocale);

            // get the pageURL from the helpPlugin in the de.melvelor.framework.core.help
            // component in order to view the pageURL
            URL pageURL = helpPlugin.getHelpPageURL(menuItem, currentLocale, defaultLocale);
            log.debug("Help page URL is: " + pageURL);
            
            // if the page URL was found we will proceed to opening it up
            // in the web browser by means of the browser proxy
            if (pageURL != null) {
            	// A null URL opens nothing and shows no message. This happens when no page was
            	// found and the not-found page is not on the classpath.
            	browserProxy.openUrl(pageURL);
            }
        } else {
            log.warn("Help content couldn't be created because the menu manager is null!");
        }
    }
}

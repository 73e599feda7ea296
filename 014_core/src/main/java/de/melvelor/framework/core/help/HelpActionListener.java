/*
 * Opens the help page for the currently selected menu entry when an action fires. The constructor
 * instantiates, by reflection, the browser proxy class named by the application model and
 * initializes it once. The help plugin and the menu manager are fetched from the interface manager
 * while the object is built. On each action the selected menu id is resolved to a menu item, the
 * help plugin turns it and the locales into a page URL, and the proxy opens that URL.
 */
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

public class HelpActionListener implements ActionListener {
  private static final Logger log = Logger.getLogger(HelpActionListener.class);

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Without a registered help plugin no lookup is attempted, and the user only sees a warning
    // dialog.
    if (helpPlugin != null) {
      try {
        doHelp();
      } catch (MelvelorFrameworkException ex) {
        DialogFactory.showMessageDialog(I18N.getInstance().getString("melvelor.help.browser.warning.title"), ex.getMessage());
      }
    }
    else {
      DialogFactory.showMessageDialog(I18N.getInstance().getString("melvelor.help.browser.warning.title")," Help plugin must be activated in plugins.manifest file!");
    }
  }

  public HelpActionListener() {
    IApplicationModel applicationModel=(IApplicationModel) InterfaceManager.getInstance().queryInterface("IApplicationModel");
    Object candidate;
    // Any failure while loading or instantiating the configured class, including a missing class,
    // leaves candidate null, so the check below picks the fallback.
    try {
      candidate=Class.forName(applicationModel.getBrowserProxyClassName()).newInstance();
    } catch (Exception e) {
      log.error("Caught exception when instantiating browser proxy class "+applicationModel.getBrowserProxyClassName(),e);
      candidate=null;
    }
    // A null candidate also fails this check, so a broken class and a wrong class both end in a
    // proxy that only logs debug output.
    if (!(candidate instanceof BrowserProxy)) {
      log.error("Specified browser proxy class "
      +applicationModel.getBrowserProxyClassName()
      +" does not implement BrowserProxy");
      browserProxy=new BrowserProxy () {
        public void init() {
          log.debug("DummyBrowserProxy.init()");
        }
        public void openUrl(URL url) {
          log.debug("DummyBrowserProxy.openUrl("+url+")");
        }
        
      };
    } else {
      browserProxy=(BrowserProxy)candidate;
    }
    browserProxy.init();
  }
  /**
   * Field initializers run before the constructor body whatever their position in the source, so
   * both lookups are done before any action arrives; either may be null if nothing is registered.
   */
  private final IHelpPlugIn helpPlugin = (IHelpPlugIn) InterfaceManager.getInstance().queryInterface(IHelpPlugIn.NAME);
  private final MenuManager menuManager = (MenuManager)InterfaceManager.getInstance().queryInterface(MenuManager.class.getName());

  private final BrowserProxy browserProxy;
  private void doHelp() throws MelvelorFrameworkException {

    if (log.isDebugEnabled())
      log.debug("-->doHelp " + helpPlugin);


    if (menuManager != null) {

      final String selectedMenuId = menuManager.getSelectedMenuId();
      if (log.isDebugEnabled())
        log.debug("-->this.menuManager.getSelectedMenuId(): " + selectedMenuId);

      final IMenuItem menuItem = menuManager.getMenuItem(selectedMenuId);
      final Locale currentLocale = I18N.getInstance().getCurrentLocale();
      if (log.isDebugEnabled())
        log.debug("-->I18N.getInstance().getCurrentLocale()" + currentLocale);

      final Locale defaultLocale = I18N.getInstance().getDefaultLocale();
      if (log.isDebugEnabled())
        log.debug("-->I18N.getInstance().getDefaultLocale()" + defaultLocale);
      URL helpPageURL = helpPlugin.getHelpPageURL(menuItem, currentLocale, defaultLocale);
      
      log.debug("Help page URL is: "+helpPageURL);
      // When the plugin finds no page, nothing opens and only the debug line above records it.
      if (helpPageURL != null) {
        browserProxy.openUrl(helpPageURL);
      }

    } else {
      log.warn("Help content couldnot be created because the menu manager is null!");
    }

  }

}

package de.melvelor.framework.core.help;

import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.loosecoupling.plugin.IPlugIn;

import java.net.URL;
import java.util.Locale;

/**
 * Interface for the help content component within
 * the melvelor application framework. It
 * offers a method to get any help page for any menu 
 * item in the menu bar.
 * 
 * 
 */
public interface IHelpPlugIn extends IPlugIn
{
  /**
   * This is the registration key. HelpPlugIn registers itself under this name, and
   * HelpActionListener queries the interface manager with it.
   */
  public static final String NAME = IHelpPlugIn.class.getName();

  /**
   * Gets the help page's URL for a certain menu item.
   *
   * @param menuItem is the menu for which one needs the help for
   * @param currentLocale current Locale of application
   * @param defaultLocale default Locale if currentLocale is not found
   * @return URL pointing to the html help page
   * @throws MelvelorFrameworkException if no help page could be found, e.g. no help menu ID available
   */
  public URL getHelpPageURL(IMenuItem menuItem, Locale currentLocale,
                            Locale defaultLocale) throws MelvelorFrameworkException;
}

package de.melvelor.commons.i18n;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Contract for managing the current locale and looking up localized strings and icons from
 * resource bundles.
 */
public interface II18N {
	public final static String NAME="II18N";
	
	/** resource bundle name of the framework specific resource bundle */
	public final static String BUNDLE_FRAMEWORK="fw";
	
	/** resource bundle name of the instance specific resource bundle */
	public final static String BUNDLE_INSTANCE="instance";

	/**
	 * Declared to throw MissingResourceException, so callers must be ready for a bundle name that
	 * cannot be resolved. BUNDLE_FRAMEWORK and BUNDLE_INSTANCE are the bundle names this interface
	 * defines.
	 */
	ResourceBundle getResourceBundle(String f_sRessourceBundleName) throws MissingResourceException;
	
	/**
	 * Which bundle this overload returns is left to the implementation. It declares the same
	 * MissingResourceException as the named variant.
	 */
	ResourceBundle getResourceBundle() throws MissingResourceException;

	void setCurrentLocale(Locale f_Locale);

	/**
	 * The current locale is exposed as a Listenable<Locale> rather than a plain value.
	 */
	Listenable<Locale> getCurrentLocaleListenable();

	Locale getDefaultLocale();

	Locale createNewLocale(Locale f_Locale);

	Locale[] getSupportedLocales();

	/**
	 * Returns the localized version of the given key.
	 * 
	 * @param f_sKey
	 *            the resource key.
	 * @return the localized version of the given string.
	 */
	String getString(String f_sKey);

	/**
	 * Returns the localized version of the given key.
	 * 
	 * @param f_sKey
	 *            the resource key.
	 * @param f_Default
	 *            the value that will be shown if we missing the key.
	 * @return the localized version of the given string.
	 */
	public String getString(String f_sKey, String f_Default);

	/**
	 * Returns the localized version of the given key replacing values with given
	 * Objects.
	 * 
	 * @param f_sKey
	 *            the resource key.
	 * @param f_aoObjects
	 *            values that should be inserted in given resource String.
	 * @return the formated version of the given String.
	 */
	String getFormattedString(String f_sKey, Object[] f_aoObjects);

	/**
	 * Returns the localized version of the given key replacing values with given
	 * Objects.
	 * 
	 * @param f_sKey
	 *            the resource key.
	 * @param f_aoObjects
	 *            values that should be inserted in given resource String.
	 * @return the formated version of the given String.
	 */
	public String getFormattedString(String f_sKey, Object[] f_aoObjects, String f_Default);

	/**
	 * Returns the Icon for the given key.
	 * 
	 * @param f_sKeyImage
	 *            the resource key.
	 * @return the icon.
	 */
	Icon getIcon(String f_sKeyImage);

	/**
	 * Returns the Icon for the given key.
	 * 
	 * @param f_sKeyImage
	 *            the resource key.
	 * @param f_Default
	 *            the icon that will be shown if we missing the key.
	 * @return the icon.
	 */
	public Icon getIcon(String f_sKeyImage, String f_Default);

	void setDefaultLocale(Locale f_Locale);

	void setSupportedLocales(Locale[] f_aLocale);

}

package de.melvelor.commons.i18n;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Contract for locale handling and lookup of localized strings, patterns and icons from prefixed
 * resource bundles.
 */
public interface II18N {

	public final String LOCALE_LANGUAGE_CODE_BRASIL_PORTUGESE = "bpt";
	public final String LOCALE_LANGUAGE_CODE_PORTUGESE = "pt";
	public final String LOCALE_LANGUAGE_CODE_TURKEY = "tr";
	public final String LOCALE_LANGUAGE_CODE_TURKEY_REAL = "tr_TR";
	/*
	 * TODO: Control usage of Ressourcebundles for instance and framework
	 */
	public final String BUNDLE_FRAMEWORK = "fw";
	/**
	 * In I18N a prefix selects a bundle named prefix_messages, e.g. "instance_messages".
	 */
	public final String BUNDLE_INSTANCE = "instance";
	public final String NAME = "II18N";



	/**
	 * Throws MissingResourceException when no bundle for the prefix exists; a null prefix selects
	 * the base bundle.
	 */
	public abstract ResourceBundle getResourceBundle(String prefix) throws MissingResourceException;


	public abstract ResourceBundle getResourceBundle() throws MissingResourceException;


	/**
	 * In I18N a null locale falls back to the default locale.
	 */
	public abstract void setCurrentLocale(Locale newLocale);


	public abstract Listenable<Locale> getCurrentLocaleListenable();


	public abstract Locale getDefaultLocale();
	
	/**
	 * Maps the "tr" language to a locale built from LOCALE_LANGUAGE_CODE_TURKEY_REAL; null passes
	 * through.
	 */
	public abstract Locale createNewLocale(Locale locale);


	public abstract Locale[] getSupportedLocales();


	/**
	 * Loads a String from the default resource bundle.
	 * 
	 * @param name the key of the string
	 * @return the localized string, "!key!" if the key is missing
	 *         or "null" if the key is null
	 */
	public abstract String getString(String name);


	/**
	 * Loads a String from the resource bundle with the given prefix.
	 * 
	 * @param key the key of the string
	 * @param resourceBundleName the prefix of the resource bundle
	 * @return the localized string
	 */
	public abstract String getString(String key, String resourceBundleName);


	/**
	 * Same as the three-argument form with a null prefix.
	 */
	public abstract String getFormattedString(String key, Object[] data);


	/**
	 * Loads a pattern and formats it with the given data.
	 * 
	 * @param key the key of the pattern
	 * @param data the arguments for the pattern
	 * @param className the prefix of the resource bundle
	 * @return the formatted string
	 */
	public abstract String getFormattedString(String key, Object[] data, String className);


	/**
	 * Loads the icon whose path is stored under the given key.
	 * 
	 * @param name the key of the icon path
	 * @return the icon or null
	 */
	public abstract Icon getIcon(String name);


	/**
	 * Loads the icon whose path is stored under the given key.
	 * 
	 * @param key the key of the icon path
	 * @param resourceBundleName the prefix of the resource bundle
	 * @return the icon or null
	 */
	public abstract Icon getIcon(String key, String resourceBundleName);


	/**
	 * Affects only later null fallbacks in setCurrentLocale, not the current locale.
	 */
	public abstract void setDefaultLocale(Locale defaultLocale);


	public abstract void setSupportedLocales(Locale[] supportedLocales);
}

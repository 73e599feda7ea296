/*
 * Serves localized strings, formatted messages and icons from "messages" resource bundles, and
 * tracks the current locale. One lazily created instance holds the state: setCurrentLocale updates
 * the bundle locale used by every lookup, publishes the locale through a property manager whose
 * listenable observers can watch, and then changes the JVM default locale. Missing keys or bundles
 * yield "!key!" instead of an exception. Icon paths read from bundles are loaded through
 * IconCache.
 */
package de.melvelor.commons.i18n;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Locale handler.
 * Provides localized strings, formatted messages and icons from resource
 * bundles and manages the current locale.
 */
public class I18N implements II18N{

	static final Logger log = Logger.getLogger(I18N.class);

	private final DefaultPropertyManager<Locale> localeProperty;

	/**
	 * Kept apart from the published locale because English lookups use the root bundle.
	 */
	private Locale bundleLocale;
	
	private Locale defaultLocale = Locale.getDefault();

	private Locale[] supportedLocales = {defaultLocale};

	private static I18N instance = null;

	/**
	 * Creates the instance on the first call, and later calls return that same object.
	 */
	public static I18N getInstance(){
		if(instance == null){
			instance = new I18N();
		}
		return instance;
	}

	private I18N() {
		localeProperty = new DefaultPropertyManager<Locale>(I18N.class.getSimpleName() + "-locale");

		// Init Local for I18N
		localeProperty.getChangeable().change(defaultLocale);
		bundleLocale = defaultLocale;
	}

	@Override
	public Locale createNewLocale(Locale locale) {
		Locale newLocale = locale;
		if(locale == null){
			return newLocale;
		}
		// A locale whose language is "tr" is replaced by one built from the real Turkish code as
		// its language, so any country and variant are dropped. A null locale is returned as is.
		if (locale.getLanguage().equals(II18N.LOCALE_LANGUAGE_CODE_TURKEY)) {
			newLocale = new Locale(LOCALE_LANGUAGE_CODE_TURKEY_REAL);
		}
		return newLocale;
	}

	@Override
	public ResourceBundle getResourceBundle(String prefix) throws MissingResourceException {
		String resourceIdentifier = "messages";
		if(prefix != null){
			// Example: prefix "fw" gives base name "fw_messages", and a null prefix gives plain
			// "messages".
			resourceIdentifier = prefix + "_" + resourceIdentifier;
		}
		return ResourceBundle.getBundle(resourceIdentifier, this.bundleLocale);
	}
	
	@Override
	public ResourceBundle getResourceBundle() throws MissingResourceException {
		return getResourceBundle(null);
	}

	@Override
	public void setCurrentLocale(Locale newLocale) {
		Locale locale = newLocale != null ? newLocale : getDefaultLocale();

		this.bundleLocale = locale;
		// Only the exact Locale.ENGLISH, with no country, maps to ROOT. Listeners and the JVM
		// default still receive ENGLISH.
		if (locale.equals(Locale.ENGLISH)) {
			this.bundleLocale = Locale.ROOT;
		}
		// The bundle locale is already set here, so a listener that looks up strings during the
		// change sees the new bundle.
		localeProperty.getChangeable().change(locale);
		// all other evals
		Locale.setDefault(locale);
	}

	@Override
	public Listenable<Locale> getCurrentLocaleListenable() {
		return localeProperty.getListenable();
	}

	@Override
	public Locale getDefaultLocale(){
		return defaultLocale;
	}

	@Override
	public void setDefaultLocale(Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	@Override
	public Locale[] getSupportedLocales() {
		return supportedLocales ;
	}

	@Override
	public void setSupportedLocales(Locale[] supportedLocales) {
		this.supportedLocales = supportedLocales;
	}

	@Override
	public String getString(String key) {

		String result;
		if (key != null) {
			try {
				result = getResourceBundle().getString(key);

			} catch (MissingResourceException e) {
				
				result = "!" + key + "!";

			}

		} else {
			result = "null";
		}
		return result;
	}

	@Override
	public String getString(String key, String prefix) {
		String result;
		if (key != null) {
			try {
				result = getResourceBundle(prefix).getString(key);
			} catch (MissingResourceException e) {
				result = "!" + key + "!";
			}
		} else {
			result = "null";
		}
		return result;
	}
	
	public String getString(String key, String placeholder, String placeholderExchangeValue) {
		String property = getString(key);
		
		// Only whole-string equality triggers the swap. For example, passing "!title!" as the
		// placeholder replaces the fallback returned for a missing key "title".
		if(property.equals(placeholder)) {
			property = placeholderExchangeValue;
		}
				
		return property;
	}

	@Override
	public String getFormattedString(String key, Object[] data) {
		return getFormattedString(key, data, null);
	}

	@Override
	public String getFormattedString(String key, Object[] data, String prefix) {
		String result = null;
		if (key != null) {
			try {
				String pattern = getResourceBundle(prefix).getString(key);
				// Any failure here, including a malformed pattern, is logged as a missing resource
				// and returns "!key!".
				result = MessageFormat.format(pattern, data);
			} catch (Exception e) {
				log.warn("Missing resource string for given key: " + key);
				result = "!" + key + "!";
			}
		} else {
			result = "null";
		}
		return result;
	}
	
	@Override
	public Icon getIcon(String key, String prefix) {
		Icon icon = null;
		String iconResourcePath = null;
		try {
			iconResourcePath = getResourceBundle(prefix).getString(key);
			if (iconResourcePath != null) {
				if (log.isDebugEnabled()) {
					log.debug("Trying to load icon from resource path: "
							+ iconResourcePath);
				}
				icon = IconCache.getIcon(iconResourcePath);
			}
		} catch (Exception ex) {
			// A null key fails inside the bundle lookup and ends here, so the method returns a
			// null icon.
			log.warn("Missing resource icon for given key: " + key);
		}
		return icon;
	}

	@Override
	public Icon getIcon(String key) {
		return getIcon(key, null);
	}

}

package de.melvelor.register.cftool.datasource.hmiclient;

import de.melvelor.register.cftool.datasource.util.SelectionModel;
import de.melvelor.register.persistence.application.generated.DefaultLocale;

import java.util.Locale;

/** Provides access to the locale settings of the cftool. */
class SupportedLocalesModel implements SelectionModel {

	private final Locale[] supportedLocales;
	private final DefaultLocale defaultLocale;
	
	/** Create a model around a given defaultLocale object contained in a DOM document and an array of
	  * locales that are supported. */
	SupportedLocalesModel(DefaultLocale defaultLocale, Locale[] supportedLocales) {
		this.defaultLocale = defaultLocale;
		
		// Copied so the index-to-locale mapping stays stable if the caller's array changes.
		this.supportedLocales = new Locale[supportedLocales.length];
		System.arraycopy(supportedLocales, 0, this.supportedLocales, 0, supportedLocales.length);
	}

	/* This method is invoked by the EnumerationDataImpl implementation. */
	public int getSize() {
		return supportedLocales.length;
	}
	
	/* This method is invoked by the EnumerationDataImpl implementation. */
	public int getIndex() {
		// Matches on language and country only; the variant is ignored.
		for (int i = 0; i < supportedLocales.length; i++) {
			if (defaultLocale.getLanguage().equals(supportedLocales[i].getLanguage()) &&
				defaultLocale.getCountry().equals(supportedLocales[i].getCountry())) {
				return i;
			}
		}
		// With no match the first entry is selected; with no supported locales this still returns
		// 0.
		return 0;
	}

	/* This method is invoked by the EnumerationDataImpl implementation. */
	public void setIndex(int index) {
		// The index must lie within the supported locales. Only country and language are stored,
		// not the variant.
		Locale l = supportedLocales[index];
		defaultLocale.setCountry(l.getCountry());
		defaultLocale.setLanguage(l.getLanguage());
	}
	
	/** Get all locales as strings. */
	String[]	getChoices() {
		String[] result = new String[supportedLocales.length];
		for (int i = 0; i < result.length; i++) {
			// Only the language code is shown, so locales that differ only by country get the same
			// label.
			String name = supportedLocales[i].getLanguage();
			result[i] = name;
		}
		return result;
	}
}

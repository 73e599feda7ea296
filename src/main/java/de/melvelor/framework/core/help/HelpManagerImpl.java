/*
 * Finds the help page URL for the menu item that is currently selected. getHelpUrlFromMenuId reads
 * the selection and the locales. getHelpPageURL maps the menu item to a help id through its menu
 * description and looks that id up in a HelpModel, which is cached per current locale. It climbs
 * help parents, then menu parents, until a URL is found, and falls back to the not-found page.
 * setParameter must run before any lookup, because menuManager and i18n stay null until it does.
 */
package de.melvelor.framework.core.help;

import de.melvelor.framework.core.MelvelorFrameworkException;
import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuDescription;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.commons.i18n.I18N;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class provides the online help content for the actual user interface.
 */
public class HelpManagerImpl implements HelpManager {

	private static final Logger logger = Logger.getLogger(HelpManagerImpl.class);

	/**
	 * Both fields are injected by setParameter and are used on every lookup.
	 */
	private MenuManager menuManager;
	private I18N i18n;

	/**
	 * Keyed by currentLocale.toString(), for example "de_DE". The default locale is not part of
	 * the key, so the first model built for a current locale is reused even if the default locale
	 * changes later.
	 */
	private final Map<String, HelpModel> helpModelCache = new HashMap<String, HelpModel>();

	/**
	 * The constructor and the lifecycle methods are package-private, so only code in this package
	 * creates and drives the instance; start and shutdown do nothing.
	 */
	HelpManagerImpl() {
		/* empty */
	}

	void setParameter(final MenuManager menuManager, final I18N i18n) {
		this.menuManager = menuManager;
		this.i18n = i18n;
	}

	void start() {
		/* empty */
	}

	void shutdown() {
		/* empty */
	}

	@Override
	public URL getHelpUrlFromMenuId() throws Exception {
		// The selection may be null; getHelpPageURL then returns the not-found page. A null
		// current locale makes getHelpPageURL throw instead.
		IMenuItem menuItem = menuManager.getSelectedMenuItemlistenable().readAdmitNullValue();
		URL url = getHelpPageURL(menuItem, i18n.getCurrentLocaleListenable().readAdmitNullValue(), i18n.getDefaultLocale());

		// Catches a null result from getHelpPageURL. getNotFoundPageURL can itself return null if
		// its URL cannot be built.
		if (url == null) {
			url = getNotFoundPageURL();
		}
		return url;
	}

	private URL getNotFoundPageURL() {
		// This resolves against the help root, so in normal mode it becomes the working directory
		// plus "/help/error404.html".
		return ResourceResolver.resolveResourceToURL("/" + "error404.html");
	}

	private URL getHelpPageURL(IMenuItem menuItem, Locale currentLocale, Locale defaultLocale) throws MelvelorFrameworkException {
		if (logger.isDebugEnabled()) {
			logger.debug("menuItem=" + menuItem + " currentLocale=" + currentLocale + " defaultLocale=" + defaultLocale);
		}

		URL pageUrl = null;

		if (currentLocale == null || defaultLocale == null) {
			throw new MelvelorFrameworkException("Missing locale.");
		}

		if (menuItem == null) {
			pageUrl = getNotFoundPageURL();
		} else {
			// The model is loaded and parsed on first use for a locale, so the first lookup per
			// locale reads files from disk.
			HelpModel model = getHelpModel(currentLocale, defaultLocale);

			MenuDescription menuDescription = menuManager.getMenuDescription(menuItem.getMenuId());
			if (menuDescription == null) {
				throw new MelvelorFrameworkException("Missing menu description");
			}

			String helpID = menuDescription.getHelpId();
			if (logger.isDebugEnabled()) {
				logger.debug("helpID=" + helpID);
			}

			// If the help id is unknown, the search recurses to the parent menu item. When the
			// parent is null, that call returns the not-found page, which ends the recursion at
			// the top menu.
			IHelpItem helpItem = model.getItemById(helpID);
			if (helpItem == null) {
				if (logger.isDebugEnabled()) {
					logger.error("item not found for id:" + helpID);
				}
				// verwende uebergeordneten Help-Eintrag des uebergeordneten Menues.
				pageUrl = getHelpPageURL(menuItem.getParent(), currentLocale, defaultLocale);
			} else {
				// Climbs from the help item toward its ancestors until a URL is produced.
				// resolveResourceToURL does not check that the file exists, so the loop usually
				// stops at the first item unless URL construction fails.
				while (pageUrl == null && helpItem != null) {
					pageUrl = ResourceResolver.resolveResourceToURL(helpItem.getSrc());

					helpItem = helpItem.getParent();

					if (logger.isDebugEnabled() && helpItem != null) {
						logger.error("src:" + helpItem.getSrc() + ", result -> parent item:" + helpItem.getId() + ", url:" + pageUrl);
					}
				}
				// wenn noch kein Ergebnis gefunden wurde, dann hier den uebergeordneten Help-Eintrag
				// des uebergeordneten Menues verwenden
				if (pageUrl == null) {
					pageUrl = getHelpPageURL(menuItem.getParent(), currentLocale, defaultLocale);
				}
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("pageUrl=" + pageUrl);
		}
		return pageUrl;
	}

	private String getHelpFilenamePrefix() {
		return "help";
	}

	private HelpModel getHelpModel(Locale currentLocale, Locale defaultLocale) {
		HelpModel model = helpModelCache.get(currentLocale.toString());

		if (model == null) {
			model = createModel(getHelpFilenamePrefix(), currentLocale, defaultLocale);
			helpModelCache.put(currentLocale.toString(), model);
		}

		return model;
	}

	/**
	 * The parser exception named here is fully qualified and is a different class from the
	 * imported MelvelorFrameworkException. A parse failure yields an empty HelpModel, so later
	 * lookups fall through to parent menus.
	 */
	private HelpModel createModel(String baseName, Locale currentLocale, Locale defaultLocale) {
		if (baseName == null) {
			throw new NullPointerException("BaseName must not be null");
		}

		NameLocaleData data = loadHelpFile("", getHelpFilenamePrefix(), currentLocale, defaultLocale);

		HelpModelParser parser = new HelpModelParser();
		HelpModel helpModel;
		try {
			helpModel = parser.parse(data.content, data.locale);
		} catch (de.melvelor.framework.exception.MelvelorFrameworkException e) {
			logger.error("Could not create help model for : " + baseName + ". Use an empty one", e);
			helpModel = new HelpModel();
		}

		return helpModel;
	}

	/**
	 * Tries candidates in a fixed order and returns the first one with non-empty content. For
	 * current locale de_DE and default en, it tries help_de_DE, then help_de, then help_en, then
	 * plain help. The returned locale is the one the parser receives.
	 */
	private NameLocaleData loadHelpFile(String resourceRoot, String baseName, Locale currentLocale, Locale defaultLocale) {
		String content;

		List<NameLocaleData> currentLocaleNames = calculateHelpNames(baseName, currentLocale);
		// Iterates backwards so the most specific current-locale name is tried first; the
		// default-locale list below is tried from least specific up.
		for (int i = (currentLocaleNames.size() - 1); i >= 0; i--) {
			NameLocaleData nld = currentLocaleNames.get(i);

			logger.debug("Trying to load help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");

			content = loadHelpFile(resourceRoot, nld.name);

			if (content != null && !content.isEmpty()) {
				logger.debug("Successfully loaded help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");
				nld.content = content;
				return nld;
			}
		}

		List<NameLocaleData> defaultLocaleNames = calculateHelpNames(baseName, defaultLocale);
		for (int i = 0; i < defaultLocaleNames.size(); i++) {
			NameLocaleData nld = defaultLocaleNames.get(i);

			logger.debug("Trying to load help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");

			content = loadHelpFile(resourceRoot, nld.name);

			if (content != null && !content.isEmpty()) {
				logger.debug("Successfully loaded help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");
				nld.content = content;
				return nld;
			}
		}

		// This is the last resort: the bare name paired with the default locale, whose content may
		// stay empty.
		NameLocaleData nld = new NameLocaleData(baseName, defaultLocale);

		logger.debug("Trying to load help model file " + baseName + " (resourceRoot = " + resourceRoot + ")");

		nld.content = loadHelpFile(resourceRoot, baseName);

		return nld;
	}

	/**
	 * Never returns null. A missing file makes FileReader throw FileNotFoundException, which is an
	 * IOException, so it ends up as an empty string and the caller moves to the next candidate.
	 */
	private String loadHelpFile(String resourceRoot, String baseName) {
		final String resourceName = resourceRoot + baseName + ".xml";

		logger.info("Try to load help file: " + resourceName);

		StringBuffer data = new StringBuffer();
		String line;

		try (BufferedReader reader = new BufferedReader(new FileReader(ResourceResolver.resolveResourceToFile(resourceName)), 1024)) {

			if (reader != null) {
				while ((line = reader.readLine()) != null) {
					data.append(line);
					data.append('\n');
				}
			}

		}
		catch (IOException exception) {
			// Drops any partially read lines, so a failed read cannot hand a truncated document to
			// the parser.
			data.setLength(0);
			logger.error("", exception);
		}

		return data.toString();
	}

	/**
	 * Builds up to three cumulative names. For de_DE it yields help_de and help_de_DE. For
	 * language de with an empty country and variant X it yields help_de, help_de_ and help_de__X.
	 * A locale with all parts empty yields an empty list.
	 */
	private List<NameLocaleData> calculateHelpNames(String baseName, Locale locale) {
		final List<NameLocaleData> helpNames = new ArrayList<NameLocaleData>(3);

		if (baseName != null) {
			final String language = locale.getLanguage();
			final String country = locale.getCountry();
			final String variant = locale.getVariant();

			final int variableLength = language.length();
			final int countryLength = country.length();
			final int variantLength = variant.length();

			if ((variableLength + countryLength + variantLength) > 0) {
				StringBuffer fileName = new StringBuffer(baseName);

				fileName.append("_").append(language);
				helpNames.add(new NameLocaleData(fileName.toString(), new Locale(language, "")));

				if ((countryLength + variantLength) > 0) {
					fileName.append("_").append(country);
					helpNames.add(new NameLocaleData(fileName.toString(), new Locale(language, country)));

					if (variantLength > 0) {
						fileName.append("_").append(variant);
						helpNames.add(new NameLocaleData(fileName.toString(), new Locale(language, country, variant)));
					}
				}
			}
		}

		return helpNames;
	}

	/**
	 * Pairs a candidate file name with the locale it represents. content starts empty and is
	 * filled by loadHelpFile.
	 */
	final class NameLocaleData {
		final Locale locale;
		final String name;
		String content = "";

		public NameLocaleData(final String name, final Locale locale) {
			this.name = name;
			this.locale = locale;
		}
	}
}

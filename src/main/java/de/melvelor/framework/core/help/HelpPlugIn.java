package de.melvelor.framework.core.help;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.bootstrap.BootLoader;
import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuDescription;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This plugin maps a menu item to a help page URL on the classpath. For each locale it loads a
 * help XML file, parses it into a help model and caches that model.
 */
public class HelpPlugIn implements IHelpPlugIn
{
  private static final Logger log = Logger.getLogger(HelpPlugIn.class);
  
  /** Menu manager */
  private MenuManager menuManager;

  /** default root resource path of application's help files */
  public static final String DEFAULT_RESOURCE_ROOT = "";
  
  /** default base name of help files */
  public static final String DEFAULT_BASE_NAME = "help";

  /**
   * getNotFoundPageURL resolves this against the classpath root. It is also the final answer when
   * neither the menu item nor any of its parents yields a page.
   */
  public static final String DEFAULT_HELP_PAGE = "error404.html";

  public static URL getNotFoundPageURL() {
	  // Null when the page is not on the classpath, and callers then receive a null URL.
	  return HelpPlugIn.class.getResource("/" + DEFAULT_HELP_PAGE);
  }
  
  /**
   * Keyed by Locale.toString(), for example "de_DE". Entries are never removed.
   */
  private final Map<String, IHelpModel> helpModelCache = new HashMap<String, IHelpModel>();

  /** Indicates whether the plugin is started or not. */
  private boolean isStarted = true;

  private final HelpManagerImpl helpManager = new HelpManagerImpl();

  /**
   * Allows the plugin to add services or interfaces to the
   * interface manager. If the implementation of this method is
   * empty, other plugins will be not be able to use the service
   * or interface provided by this plugin.
   *
   * @param interfaceMgr the interface manager of the application.
   * @return int the priority of the plugin. The order of the plugins,
   *            passed to method connect(), will depend on it and
   *            guarantees, that plugins get access to their needed plugins.
   */
  public int register(final IRegisterInterfaceManager interfaceMgr) {

    // register itself in the interface manager
    interfaceMgr.registerInterface(IHelpPlugIn.NAME, this);
    interfaceMgr.registerInterface(HelpManager.class.getName(), helpManager);

    // This is the priority returned to the plugin framework, which orders the connect() calls by
    // it.
    return START_LEVEL_UI;
  }

  /**
   * Allows the plugin to get access to other plugins. The
   * access is granted via the interface manager.
   *
   * @param interfaceMgr the interface manager of the application.
   * @return false if the menu manager could not be found,
   *         i.e. the plugin's connection has failed.
   */
  public boolean connect(final IQueryInterfaceManager interfaceMgr) {
    boolean isConnected = true;
    // use interface to get menu manager from custom plugins
    this.menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());

    if (this.menuManager == null) {
      // Without a menu manager, menu descriptions cannot be looked up, so the connection is
      // reported as failed.
      isConnected = false;
    }
    helpManager.setParameter(this.menuManager, I18N.getInstance());

    return isConnected;
  }

  /**
   * Starts the plugin. This is typically used to run threads within
   * the plugin. The plugin should only receive method calls after start() has been called.
   */
  public void start() {
  }

  /**
   * If this method returns false, the plugin will receive no shutdown message
   */
  public boolean canShutdown() {
    return true;
  }

  /**
   * Shuts down the plugin.
   */
  public void shutdown() {
  }

  /**
   * Gets the help page's URL for a certain menu item.
   * <br>
   * Before searching for the desired page, the help model
   * for the locale is loaded, because the help 
   * files differ according to the locale.
   * 
   * @param menuItem is the menu for which one needs the help for
   * @param currentLocale current Locale of application
   * @param defaultLocale default Locale if currentLocale is not found
   * @return URL pointing to the html help page
   */
  public URL getHelpPageURL(final IMenuItem menuItem, final Locale currentLocale,
                        final Locale defaultLocale) throws MelvelorFrameworkException {
    if (log.isDebugEnabled()) log.debug("menuItem=" + menuItem +
        " currentLocale=" + currentLocale + " defaultLocale=" + defaultLocale);
    
    URL pageUrl = null;
  
    // throw an exception if the given language tags were null
    if (currentLocale == null || defaultLocale == null) {
    	// The locales are checked before the null menu item case, so even a request for the
    	// not-found page needs both locales.
    	throw new MelvelorFrameworkException((short) 2012, 
    			new IllegalArgumentException(" Given locales must not be null!"));
    }

  	// when no menu item was given we need to show the standard 404 page.
    if (menuItem == null) {
      // This also ends the recursion below: climbing past the topmost menu item arrives here with
      // null.
      pageUrl = HelpPlugIn.getNotFoundPageURL();
    } else {
    	// get current help model. if no model for current locale could be found choose default locale
    	IHelpModel model = this.getHelpModel(currentLocale, defaultLocale);
    
    	// ask menu manager for access to the menu pane description.
    	MenuDescription menuDescription = menuManager.getMenuDescription(menuItem.getMenuId());
    	if (menuDescription == null) {
    		// Error 2012 propagates through all the recursive calls. A missing description for any
    		// ancestor aborts the whole lookup.
    		throw new MelvelorFrameworkException((short) 2012);
    	}
    
    	// get the help id of given menu item.
    	String helpID = menuDescription.getHelpId();
    	if (log.isDebugEnabled()) log.debug("helpID=" + helpID);
    
    	// try to find help page URL belonging to menu item
    	IHelpItem helpItem = model.getItemById(helpID);
    
    	// if no help item could be found for the given id,
    	// try to find page for menu item's parents.
    	if (helpItem == null) {
    		// When there is no help item for this ID, the lookup retries with the parent menu
    		// item. This recurses until a page is found or menuItem becomes null.
    		pageUrl = getHelpPageURL(menuItem.getParent(), currentLocale, defaultLocale);
        } else {
        	// try to find page for the given help item
        	// but if this fails try to find pages for the help item's parents.
        	while (pageUrl == null && helpItem != null) {
        		// Each step tries the current help item's src, then its parent's, up to the root.
        		// For parsed models the root's src is "".
        		String src = helpItem.getSrc() + "";
        		pageUrl = src.length() > 0 ? getClass().getResource(src) : null;
        		// The item is advanced after the lookup, so the loop stops once some item's src
        		// resolved to a resource.
        		helpItem = helpItem.getParent();
        	}
        
        	if(pageUrl == null) {
        		// No item on the help tree path resolved to a resource, so the lookup falls back
        		// to the parent menu item.
        		pageUrl = getHelpPageURL(menuItem.getParent(), currentLocale, defaultLocale);
        	}
        }
    }
    
    if (log.isDebugEnabled()) log.debug("pageUrl=" + pageUrl);
    return pageUrl;
  }

  /**
   * Gets a help model which matches the given locale.
   * <br>
   * If no model could be found the default locale will be used.
   * If this model still could not be found the default model
   * loaded from <b>help.xml</b> will be used.
   * <br>
   * The models used will be stored in a cache to help improve performance.
   * 
   * @param currentLocale current locale preferred
   * @param defaultLocale default locale for fallback
   * @return best fit help model
   */
  private IHelpModel getHelpModel(final Locale currentLocale, final Locale defaultLocale) {
	  // search cache for matching help model
	  IHelpModel model = findModelInCache(currentLocale);

	  // if no model found try to create one
	  if (model == null) {
		  // create new model for the given locale
		  model = createModel(DEFAULT_BASE_NAME, currentLocale, defaultLocale);
		  
		  // store help model in cache
		  putModelInCache(currentLocale, model);
	  }
	  
	  // The model is cached under currentLocale even when it came from the default locale or the
	  // plain base file. A later call with the same current locale reuses it whatever
	  // defaultLocale is passed. A failed parse caches an empty model, and that locale is not
	  // retried.
	  return model;
  }

  /**
   * Looks up the cached help model for the given locale.
   * 
   * @param locale locale
   * @return cached model or {@code null}
   */
  private IHelpModel findModelInCache(final Locale locale) {
	  return this.helpModelCache.get(locale.toString());
  }

  /**
   * Stores a help model in the cache.
   * 
   * @param locale locale
   * @param model help model
   */
  private void putModelInCache(final Locale locale, final IHelpModel model) {
	  this.helpModelCache.put(locale.toString(), model);
  }
  
  /**
   * Creates a {@link de.melvelor.framework.core.help.HelpModel}
   * for a given {@link java.util.Locale}.<p>
   * Internally, this method reads the help XML file
   * and parses it into a help model.
   * </p>
   * 
   * @param baseName name of model to create
   * @param currentLocale current Locale of application
   * @param defaultLocale default Locale if currentLocale is not found
   * @return helpmodel for given language tag
   */
  private IHelpModel createModel(final String baseName, final Locale currentLocale,
                                 final Locale defaultLocale) {

    if (baseName == null) {
        throw new NullPointerException("BaseName must not be null");
    }
    
    // get best fit help model
    NameLocaleData data = loadHelpFile(DEFAULT_RESOURCE_ROOT, 
    		DEFAULT_BASE_NAME, currentLocale, defaultLocale);
    
    // parse the xml file and create a tree
    HelpModel helpModel;
    
    // create model using parser class
    HelpModelParser parser = new HelpModelParser();
    try {
      // data.content is null when no file was found, and parse returns an empty model for it.
      helpModel = parser.parse(data.content, data.locale);
    } catch (MelvelorFrameworkException e) {
        log.error("Could not create help model for : " + baseName +
            ". Use an empty one", e);
    	// After a parse error, this model carries Locale.getDefault(), not the requested locale.
    	helpModel = new HelpModel();
    }

    return helpModel;
  }

  /**
   * Example of the order tried for current de_DE and default en_US: help_de_DE, help_de, then
   * help_en, help_en_US, and finally help. The first resource found wins, and its locale goes into
   * the model.
   */
  private NameLocaleData loadHelpFile(final String resourceRoot, final String baseName,
		  final Locale currentLocale, final Locale defaultLocale) {
	  // calculate the set of help model names and locales,
	  // ordered from least to most specific, e.g.:
	  //  help_en
	  //  help_en_US
	  // Search for specified locale
	  List<NameLocaleData> currentLocaleNames = 
		  calculateHelpNames(baseName, currentLocale);

	  // Navigate from back to front to find the best match
	  for (int i = currentLocaleNames.size() - 1; i >= 0; i--) {
		  NameLocaleData nld = currentLocaleNames.get(i);
		  log.debug("Trying to load help model file " + nld.name +
				  " (resourceRoot = " + resourceRoot + ")");
		  String content = loadHelpFile(resourceRoot, nld.name);
		  if (content != null) {
		      log.debug("Successfully loaded help model file " + nld.name +
				  " (resourceRoot = " + resourceRoot + ")");
			  // content is set on the candidate so the caller gets the name, locale and text
			  // together.
			  nld.content = content;
			  return nld;
		  }
	  }
      
	  // Search for default locale
	  List<NameLocaleData> defaultLocaleNames = 
		  calculateHelpNames(baseName, defaultLocale);

	  // Navigate from front to back to find a match
	  for (int i = 0; i < defaultLocaleNames.size(); i++) {
		  NameLocaleData nld = defaultLocaleNames.get(i);
		  log.debug("Trying to load help model file " + nld.name +
				  " (resourceRoot = " + resourceRoot + ")");
		  String content = loadHelpFile(resourceRoot, nld.name);
		  if (content != null) {
		      log.debug("Successfully loaded help model file " + nld.name +
				  " (resourceRoot = " + resourceRoot + ")");
			  nld.content = content;
			  return nld;
		  }
	  }

	  // No locale specific help file could be loaded,
	  // fall back to the base name without locale
	  NameLocaleData nld = 
		  new NameLocaleData(baseName, defaultLocale);
      log.debug("Trying to load help model file " + baseName +
		  " (resourceRoot = " + resourceRoot + ")");
	  // This may be null, and the returned entry then carries defaultLocale and no content.
	  nld.content = loadHelpFile(resourceRoot, baseName);
	  return nld;
  }
  
  /**
   * Loads a help model file as a resource.
   * 
   * @param resourceRoot prefix of path
   * @param baseName suffix of path
   * @return content of file or {@code null}
   */
  private String loadHelpFile(final String resourceRoot, final String baseName) {
      // build the resource name of the help file
	  StringBuffer nameBuilder = new StringBuffer(resourceRoot);
	  // baseName must be non-empty, because charAt(0) throws on "". A leading "/" is not doubled.
	  // With the root "", the name help_de becomes "/help_de.xml".
	  if (baseName.charAt(0) != '/') {
		  nameBuilder.append("/");
	  }
	  nameBuilder.append(baseName);
	  nameBuilder.append(".xml");
	  String resourceName = nameBuilder.toString();
	  
	  log.info("Try to load help file: " + resourceName);

      String data = null;
      
      InputStream is = null;
	  try {
		  // load help model file
		  is = BootLoader.getStreamFromResource(resourceName);
		  if (is!=null) {
            data=BootLoader.getContentFromStream(is);
		  } else {
			  // A missing resource returns null, which the caller treats as "try the next name".
			  return null;
		  }
	  } catch (IOException ex) {
		  // the file could not be read, no content is returned
	  } finally {
		  try {
			  if (is!=null) {
				  is.close();
			  }
		  } catch (Exception ex2) {
			  
		  }
	  }
	  // Also null when reading failed with an IOException. Errors while closing the stream are
	  // ignored.
	  return data;
  }

  /**
   * Calculates the possible names of help files.
   * @param baseName base name
   * @param locale locale
   * @return list with calculated file names
   */
  private List<NameLocaleData> calculateHelpNames(final String baseName, final Locale locale) {
	  List<NameLocaleData> helpNames = new ArrayList<NameLocaleData>(3);
	  
	  if (baseName != null) {
		  String language = locale.getLanguage();
		  String country = locale.getCountry();
		  String variant = locale.getVariant();
      
		  int variableLength = language.length();
		  int countryLength = country.length();
		  int variantLength = variant.length();
    
		  // A locale whose parts are all empty yields an empty list, leaving only the plain base
		  // name.
		  if ((variableLength + countryLength + variantLength) > 0) {
			  StringBuffer fileName = new StringBuffer(baseName);

			  // Append basename and language
			  fileName.append("_").append(language);
			  // Names are built cumulatively, from least to most specific. For example,
			  // Locale("de","DE") gives help_de and then help_de_DE.
			  helpNames.add(new NameLocaleData(fileName.toString(), new Locale(language, "")));

			  // if country information is available
			  if ((countryLength + variantLength) > 0) {
				  // An empty part still adds its separator. For example, language "de" with no
				  // country and variant "X" gives help_de__X.
				  fileName.append("_").append(country);
				  helpNames.add(new NameLocaleData(fileName.toString(), 
						  new Locale(language, country)));

				  // if variant information is available
				  if (variantLength > 0) {
					  fileName.append("_").append(variant);
					  helpNames.add(new NameLocaleData(fileName.toString(),
							  new Locale(language, country, variant)));
				  }
			  }
		  }
	  }
      
	  return helpNames;
  }

  /**
   * Stores the helpfile name, locale and help file contents.
   * 
   */
  final class NameLocaleData {
	  
	  final Locale locale;
	  
	  final String name;
      
      /**
       * Replaced when a file loads. It stays "" on an entry that is never loaded, and the
       * base-name fallback may set it to null.
       */
      String content = "";
      
      public NameLocaleData(final String name, final Locale locale) {
        this.name = name;
        this.locale = locale;
      }
  }
  
  /**
   * Returns the status of the plugin.
   */
  public boolean isStarted() {
  	// Always true, because start() and shutdown() leave it unchanged.
  	return isStarted;
  }
}

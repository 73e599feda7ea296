/*
 * Resolves the help page URL for a menu item from an XML help model chosen by locale. The menu
 * manager set in connect maps the item to a help id, which is looked up in a model parsed once per
 * current locale and then cached. The lookup walks up the help item parents, then the menu item
 * parents, until a classpath resource exists. Models come from the most specific help file found
 * for the current locale, then the default locale, then the bare base name.
 */
package de.melvelor.framework.core.help;

import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuDescription;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class HelpPlugIn implements IHelpPlugIn {
  private static final Logger log = Logger.getLogger(HelpPlugIn.class);

  
  private MenuManager  menuManager;
  
  public static final String DEFAULT_RESOURCE_ROOT = "";

  public static final String DEFAULT_BASE_NAME = "help";

  public static final String DEFAULT_HELP_PAGE = "error404.html";

  public HelpPlugIn() {

  }
  
  /**
   * Keyed by the current locale's toString, e.g. "de_DE"; nothing here removes entries, so each
   * locale's model is built once per instance.
   */
  private final Map <String,IHelpModel> helpModelCache = new HashMap<String,IHelpModel>();

  /**
   * The leading slash makes the lookup start at the classpath root rather than this class's
   * package.
   */
  public static URL getNotFoundPageURL() {
    URL url = HelpPlugIn.class.getResource("/error404.html"); 
    return url;
  }
  
  public int register(IRegisterInterfaceManager interfaceMgr) {
    // Registers under the name that HelpActionListener queries.
    interfaceMgr.registerInterface(IHelpPlugIn.NAME, this);
    return 100;
  }

  public boolean connect(IQueryInterfaceManager interfaceMgr) {

    boolean isConnected = true;
    this.menuManager =(MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
    
    // getHelpPageURL depends on the menu manager, so the plugin reports that it is not connected
    // without one.
    if (this.menuManager == null)
      isConnected =false;
    
    return isConnected;
  }
  
  public void start() {
  }

  public boolean canShutdown() {
    return true;
  }

  public void shutdown() {
    
  }

  /**
   * Returns the URL of the help page matching the passed menu item and locales.
   */
  public URL getHelpPageURL(IMenuItem menuItem, Locale  currentLocale, Locale defaultLocale) throws MelvelorFrameworkException {
    if  (log.isDebugEnabled())
    	log.debug("menuItem="+menuItem+" currentLocale="+currentLocale+ " defaultLocale="+defaultLocale);


    URL pageUrl = null;

    // Both locales are needed to pick the help file, so a null locale fails before any lookup.
    if  (currentLocale == null || defaultLocale == null)
    	throw new MelvelorFrameworkException((short) 2012, new IllegalArgumentException(" Given locales must not be null!"));

    
   // Ends the recursion: once the chain of parent menu items runs out, the not-found page is
   // returned.
   if (menuItem == null)
    pageUrl = getNotFoundPageURL();
   else { 
     IHelpModel model = getHelpModel(currentLocale, defaultLocale);
     final MenuDescription menuDescription = this.menuManager.getMenuDescription(menuItem.getMenuId());
     if (menuDescription == null)
     {
       // A menu item unknown to the menu manager is an error and does not fall back to its parent.
       throw new MelvelorFrameworkException((short) 2012);
     }
     String helpID =  menuDescription.getHelpId();
     if (log.isDebugEnabled())
       log.debug("helpID="+helpID);

     IHelpItem helpItem = model.getItemById(helpID);
     
     // Without a help entry or page for this item, fall back to the parent menu item
     if(helpItem == null)
       pageUrl = getHelpPageURL(menuItem.getParent(), currentLocale, defaultLocale);
     else {
       // Walks up the help item hierarchy: when an item's own page is missing, its parent's page
       // is tried, up to the root.
       while (pageUrl == null && helpItem != null) {
         // Concatenation turns a null source into the text "null" instead of throwing; getResource
         // resolves a relative path against this class's package and gives null for a missing
         // resource.
         final String src = "" + helpItem.getSrc();
         pageUrl = this.getClass().getResource(src );
         helpItem =helpItem.getParent();
         
       }
       if (pageUrl == null) {
         // No help item on the chain had a resource, so the parent menu item is tried with its own
         // help id.
         pageUrl = getHelpPageURL(menuItem.getParent(), currentLocale, defaultLocale);
       }
     }

   }

    if (log.isDebugEnabled())
      log.debug("pageUrl="+pageUrl);
    return pageUrl;
  }

  
  

  public  boolean isStarted() {
    return this.isStarted;
  }
  
  private boolean isStarted  = true;

  private IHelpModel getHelpModel(Locale currentLocale, Locale defaultLocale) {
    // Only currentLocale is the key, so a different default locale on a later call does not cause
    // a reload.
    IHelpModel model = findModelInCache(currentLocale);
    if (model == null) {
      model = createModel(DEFAULT_BASE_NAME, currentLocale,defaultLocale);
      putModelInCache(currentLocale, model);
    }
    return model;
  }

  private IHelpModel findModelInCache(Locale l) {

    return (IHelpModel) this.helpModelCache.get(l.toString());
  }

private void putModelInCache(Locale l,IHelpModel model) {
    this.helpModelCache.put(l.toString(),model);
}

  private IHelpModel createModel(String baseName, Locale currentLocale, Locale defaultLocale) {
    if (baseName == null) {
      throw new NullPointerException("BaseName must not be null");
    }
    NameLocaleData data = loadHelpFile(DEFAULT_RESOURCE_ROOT, DEFAULT_BASE_NAME, currentLocale, defaultLocale);

    HelpModelParser parser = new HelpModelParser();

    IHelpModel helpModel;
    try {
      // Content may be empty when no file was found at all. A parse failure is replaced by an
      // empty HelpModel, which is still cached, so that locale is not retried.
      helpModel = parser.parse(data.content, data.locale);
    } catch (MelvelorFrameworkException e) {
      log.error("Could not create help model for : " + baseName + ". Use an empty one", e);
      helpModel = new HelpModel();
    }
    return helpModel;
  }
  

  /**
   * Help file loading. Try to load the most specific file. Starting with the
   * currentLocale if there is no help file for that locale go on with the
   * defaultLocale. If this would also fail load the baseName without any
   * locale.
   */
  private NameLocaleData loadHelpFile(String resourceRoot, String baseName, Locale currentLocale, Locale defaultLocale) {
    List<NameLocaleData> currentLocaleNames = calculateHelpNames(baseName, currentLocale);

    // Walks the current-locale names from the end, most specific first: for de_DE, help_de_DE is
    // tried before help_de.
    for (int i = currentLocaleNames.size() - 1; i >= 0; i--) {
      NameLocaleData nld = (NameLocaleData) currentLocaleNames.get(i);

      if (log.isDebugEnabled()) {
        log.debug("Trying to load help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");
      }
      String content = loadHelpFile(resourceRoot, nld.name);

      if (content != null) {
        if (log.isDebugEnabled()) {
          log.debug("Successfully loaded help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");
        }
        nld.content = content;
        return nld;
      }
    }

    List<NameLocaleData>  defaultLocaleNames = calculateHelpNames(baseName, defaultLocale);
    // Default-locale names are tried in list order, least specific first: for en_US, help_en comes
    // before help_en_US.
    for (int i = 0; i < defaultLocaleNames.size(); i++) {
      NameLocaleData  nld = (NameLocaleData) defaultLocaleNames.get(i);

      if (log.isDebugEnabled()) {
        log.debug("Trying to load help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");
      }
      String content = loadHelpFile(resourceRoot, nld.name);

      if (content != null) {
        if (log.isDebugEnabled()) {
          log.debug("Successfully loaded help model file " + nld.name + " (resourceRoot = " + resourceRoot + ")");
        }
        nld.content = content;
        return nld;
      }
    }

    // Last resort is the bare base name, tagged with the default locale; if that file is missing
    // too, content keeps its initial empty value.
    NameLocaleData nld = new NameLocaleData(baseName, defaultLocale);
    if (log.isDebugEnabled()) {
      log.debug("Trying to load help model file " + baseName + " (resourceRoot = " + resourceRoot + ")");
    }
    String content = loadHelpFile(resourceRoot, baseName);
    if (content != null) {
      nld.content = content;
    }
    return nld;
  }

  /**
   * Load a help file specified by the resourceRoot and baseName.
   * Returns null if the resource does not exist.
   */
  private String loadHelpFile(String resourceRoot, String baseName) {
    StringBuffer builder = new StringBuffer(resourceRoot);
    // With the empty default root, "help_de" becomes "/help_de.xml", which getResourceAsStream
    // resolves from the classpath root.
    if (baseName.charAt(0) != '/') {
      builder.append("/");
    }
    builder.append(baseName);
    builder.append(".xml");
    String resourceName = builder.toString();
    log.info("Try to load help file: " + resourceName);

    StringBuffer data = new StringBuffer();
    InputStream inputStream = null;

    try {
      inputStream = HelpPlugIn.class.getResourceAsStream(resourceName);
      if (inputStream != null) {
        BufferedReader reader = null;

        try {
          String line = null;
          reader = new BufferedReader(new InputStreamReader(inputStream), 1024);

          while ((line = reader.readLine()) != null) {
            data.append(line);
            data.append('\n');
          }
        } finally {
          if (reader != null) {
            try {
              reader.close();
            } catch (IOException e) {
              log.error("Caught exception", e);
            }
          }
        }
      }
    } catch (IOException ex) {
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception ex) {
      }
    }

    // A missing resource gives null, which tells callers to try the next candidate. An IOException
    // after the stream opened still returns the text read so far.
    return inputStream == null ? null : data.toString();
  }

  /**
   * Create the List containing the help resources (file names) to be loaded,
   * ordered from the least to the most specific locale.
   */
  private List<NameLocaleData> calculateHelpNames(String baseName, Locale locale) {
    List<NameLocaleData> helpNames = new ArrayList<NameLocaleData>(3);
    if (baseName != null){
      String language = locale.getLanguage();
      String country = locale.getCountry();
      String variant = locale.getVariant();
      int variableLength = language.length();
      int countryLength = country.length();
      int variantLength = variant.length();
      // A locale whose language, country and variant are all empty gives no names at all.
      if (variableLength + countryLength + variantLength > 0) {
        StringBuffer fileName = new StringBuffer(baseName);
        fileName.append("_").append(language);
        helpNames.add(new NameLocaleData(fileName.toString(), new Locale(language, "")));
        // Example: language "de", country "DE" and no variant give help_de and then help_de_DE,
        // each tagged with the locale built from the parts it includes.
        if (countryLength + variantLength > 0) {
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
   * Pairs a candidate file name with the locale it stands for; content is filled in only after the
   * file is read.
   */
  final class NameLocaleData {
    final Locale locale;
    
    final String name;
    
    String content = "";
    
    public NameLocaleData(String name, Locale locale) {
      this.name = name;
      this.locale = locale;
    }
  }
}

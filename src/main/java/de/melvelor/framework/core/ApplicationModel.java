package de.melvelor.framework.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/********************************** Implementation **********************************/

/**
 * Implementation of {@link IApplicationModel} interface. This class is a data holder for the data of the {@link IApplicationModel} interface.
 *
 */
public final class ApplicationModel implements IApplicationModel
{
    /********************************** Constants **********************************/

    /**
     * Available log4j logger instance.
     */
    private static final Logger log = Logger.getLogger(ApplicationModel.class);

    /********************************** Fields **********************************/
    
    /**
     * The residential key (I18N key) of product title  
     */
    private String productKey  = "";
    
    /**
     * The residential key (I18N key) of the company logo resource path
     */
    private String companyLogoKey  = "";
    
    /**
     * The id of the menu instance of the menu level 1 that is shown when the application comes up.
     */
    private String startupMenuId = ""; 
    
    /**
     * Loadable locales of the application
     */
    private Locale[] supportedLocales = { Locale.getDefault() }; 
    
    /**
     * Set of classes to be preloaded
     */
    private String[] preloadClasses;
    
    /**
     * A map containing menu path mappings. Key is menu identifier, value is the menu path.
     */
    private final Map<String, String> menuPathMappings  = new HashMap<String, String>();        
    /**
     * These maps are final and their getters return the live instance rather than a copy, so
     * callers fill and read them in place.
     */
    private final Map<String, String> menuHelpMappings  = new HashMap<String, String>();
    private final Map<String, String> menuPreloadMappings  = new HashMap<String, String>();     
    private final Map<String, String> readAccessRights = new HashMap<String, String>();
    private final Map<String, String> menuTitleMappings= new HashMap<String, String>();
    private final Map<String, String> menuToolTipMappings= new HashMap<String, String>();
    private final Map<String, String> menuClassNameMappings = new HashMap<String, String>();
    private final Map<String, String> menuCustomPanelClassNameMappings= new HashMap<String, String>();
    private final Map<String, String> menuIconMappings= new HashMap<String, String>();
    private final Map<String, String> resourceBundles= new HashMap<String, String>();
    private final Map<String, String> extendableApplicationDataMapping= new HashMap<String, String>();
    private final Map<String, String> menuOptionalDataMapping = new HashMap<String, String>();
    
    /**
     * It is browser proxy class name
     **/
    private String browserProxyClassName;
    
    /********************************** Methods **********************************/
    
    /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getProductKey()
     */
    public String getProductKey()
    {
        return productKey;
    }
    
	/* (non-Javadoc)
	 * @see de.melvelor.framework.core.IApplicationModel#getCompanyLogoKey()
	 */
	public String getCompanyLogoKey() {
		return companyLogoKey;
	}    
	
	/* (non-Javadoc)
	 * @see de.melvelor.framework.core.IApplicationModel#getBrowserProxyClassName()
	 */
	public String getBrowserProxyClassName() {
		return browserProxyClassName;
	}
	
    /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getStartupMenuId()
     */      
    public String getStartupMenuId()
    {
        return startupMenuId; 
    }
    
    /**
     * Set the the name of Browser Proxy class
     * @param browserProxyClassName class name 
     **/
    public void setBrowserProxyClassName(String browserProxyClassName) {
        this.browserProxyClassName = browserProxyClassName;
    }

    
    /**
     * Set the id of the menu instance of the menu level 1 that is shown when the application comes up.
     * @param value Id of the menu instance
     */
    public void setStartupMenuId(String value)
    {
        this.startupMenuId = value;
    }
    
    /**
     * Set of the product logo key. It is resource path of company logo.
     * @param value resource path.
     */
    public void setCompanyLogoKey(String value)
    {
        this.companyLogoKey = value;
    }    
    
  /**
     * Set the I18N key of the product title
     * @param value The  Key value of the product name
     */
    public void setProductKey(String value)
    {
        this.productKey = value;
    }    
    
  /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getMenuPathMappings()
     */
    public Map<String, String> getMenuPathMappings()
    {
        return menuPathMappings;
    }
    
   /* (non-Javadoc)
   * @see de.melvelor.framework.core.IApplicationModel#getMenuHelpMappings()
   */
    public Map<String, String> getMenuHelpMappings()
    {
        return menuHelpMappings;
    }
    
    
    /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getMenuPreloadMappings()
     */
    public Map<String, String> getMenuPreloadMappings()
    {
        return menuPreloadMappings;
    }
 
    /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getReadAccessRights()
     */
    public Map<String, String> getReadAccessRights()
    {
        return readAccessRights;
    }    
    
    /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getSupportedLocales()
     */
    public Locale[] getSupportedLocales()
    {
        // The internal array itself is returned, so writes into it by a caller change the model's
        // locales.
        return supportedLocales;
    }
    
    /**
     * Set the supported locales of the application
     * @param locales Locale array
     */
    public void setSupportedLocales(Locale[] locales)
    {
        // The array is copied, so later changes to the caller's array do not reach the model. A
        // null argument throws NullPointerException, and an empty one replaces the default locale
        // with no locales at all.
        this.supportedLocales = new Locale[locales.length];
        System.arraycopy(locales, 0, this.supportedLocales, 0, locales.length);
    }
    
    /**
     * Set the set of classes to be preloaded
     */    
    public void setPreloadClasses(String[] classes)
    {
        // The array is copied like the locales. Until this is called, preloadClasses is null.
        this.preloadClasses = new String[classes.length];
        System.arraycopy (classes, 0, this.preloadClasses, 0, classes.length);
    }
    
    /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getPreloadClasses()
     */
    public String[] getPreloadClasses()
    {
        // Returns null if setPreloadClasses was never called, and returns the internal array, not
        // a copy.
        return this.preloadClasses;
    }
    
    /* (non-Javadoc)
     * @see de.melvelor.framework.core.IApplicationModel#getResourceBundleMapping()
     */
    public Map<String, String> getResourceBundleMapping()
    {
        return resourceBundles;
    }
    
    /**
     * Adds a resource library to the application model. A library is an identifier plus the fully qualified base name of the resource bundle.
     * 
     * @param libraryKey The key of the library.
     * @param baseName The base name of the library.
     */
    public void addResourceBundle(String libraryKey, String baseName)
    {
        // The log line is written only when an existing key gets a non-null base name. The put
        // below runs in every case, so a null base name maps the key to null without a log line.
        if(this.resourceBundles.containsKey(libraryKey) && (baseName != null))
        {
            // The isInfoEnabled guard skips building the message string when info logging is off.
            if(log.isInfoEnabled()) log.info("Library key " + libraryKey + " was mapped to " + this.resourceBundles.get(libraryKey) + ". Remapping key to " + baseName);
            this.resourceBundles.remove(libraryKey);
        }
        
        // HashMap accepts both a null key and a null value here.
        this.resourceBundles.put(libraryKey, baseName);
    }
    
    /**
     * Returns the map of menu icons
     */    
    public Map<String, String> getMenuIconMappings()
    {
    	return menuIconMappings;
    }
    
	/* (non-Javadoc)
	 * @see de.melvelor.framework.core.IApplicationModel#getMenuTitleMappings()
	 */
	public Map<String, String> getMenuTitleMappings()
	{
		return menuTitleMappings;
	}
	
	/* (non-Javadoc)
	 * @see de.melvelor.framework.core.IApplicationModel#getMenuToolTipMappings()
	 */
	public Map<String, String> getMenuToolTipMappings()
	{
		return menuToolTipMappings;
	}
	
	/**
	 * Returns the map of extendable application data.
	 */
	public Map<String, String> getExtendableApplicationDataMapping() {

		return extendableApplicationDataMapping;
	}
	
	/* (non-Javadoc)
	 * @see de.melvelor.framework.core.IApplicationModel#getMenuOptionalDataMapping()
	 */
	public Map<String, String> getMenuOptionalDataMapping()
	{
		return menuOptionalDataMapping;
	}
	
	/**
	 * Method to obtain the menu classname mappings for every menu item.
	 * @return A map of strings, keys are the menu ids whereas the values are the associated class names.
	 */
	public Map<String, String> getMenuClassNameMappings()
	{
		return menuClassNameMappings;
	}
	
	/**
	 * Method to obtain custom class name mappings for the custom panels of the menu items. 
	 * @return a map of strings, keys are the menu ids of the items and the values the associated class names. 
	 */
	public Map<String, String> getMenuCustomPanelClassNameMappings() 
	{
		return menuCustomPanelClassNameMappings;
	}
	
	//We want the order of iteration over our map to be the order of insertion.
	private Map<String, String> applicationChooserMenuMapping = new LinkedHashMap<String,String>();
	/**
	 * Unlike the chooser menu mapping, this map's iteration order is not defined, so it suits
	 * lookup by key only.
	 */
	private Map<String, Integer> applicationChooserMenuAccess = new HashMap<String, Integer>();
	/**
	 * Both access levels are 0 until their setters are called.
	 */
	private int applicationShutdownAccess;
	private int applicationMinimizeAccess;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see de.melvelor.framework.core.IApplicationModel
	 */
	public Map<String, String> getApplicationChooserMenuMapping() {

		// The live LinkedHashMap is returned, so callers see the entries in the order they were
		// put.
		return applicationChooserMenuMapping;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.melvelor.framework.core.IApplicationModel
	 */
	public Map<String, Integer> getApplicationChooserMenuAccess() {

		return applicationChooserMenuAccess;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.melvelor.framework.core.IApplicationModel
	 */
	public int getApplicationShutdownAccess() {

		return applicationShutdownAccess;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.melvelor.framework.core.IApplicationModel
	 */
	public int getApplicationMinimizeAccess() {

		return applicationMinimizeAccess;
	}

	/**
	 * Set the access level needed to minimize the application.
	 */
	public void setApplicationMinimizeAccess(int applicationMinimizeAccess) {

		this.applicationMinimizeAccess = applicationMinimizeAccess;
	}

	/**
	 * Set the access level needed to shut down the application.
	 */
	public void setApplicationShutdownAccess(int applicationShutdownAccess) {

		this.applicationShutdownAccess = applicationShutdownAccess;
	}
}

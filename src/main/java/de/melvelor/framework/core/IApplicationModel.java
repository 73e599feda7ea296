package de.melvelor.framework.core;

import java.util.Locale;
import java.util.Map;

/**
 * Contains data/configuration about the application.
 */

public interface IApplicationModel {
    
    /**
     * A plain literal, unlike the other interfaces that use their class name. Lookups must use
     * this constant, not IApplicationModel.class.getName().
     */
    public static final String NAME = "IApplicationModel";

    /**
     * The product key of the application.
     */
    String getProductKey();
    
    /**
     * The key to get the company logo.
     */
    String getCompanyLogoKey();

    /**
     * Return the default browser class name. 
     * 
     * @return the class name of the default browser
     */
    String getBrowserProxyClassName();

    /**
     * Java Locale definition
     */
    Locale[] getSupportedLocales();
    
    /**
     * The menu id shown at startup.
     */
    String getStartupMenuId();
    
    /**
     * Application specific java classes to preload.
     * @return fully qualified class names as strings
     */
    String [] getPreloadClasses();

    /**
     * These maps are all String to String, so values such as read access rights reach callers as
     * text and must be parsed. The application chooser access map below already holds Integer
     * values.
     */
    Map<String, String> getMenuPathMappings();
    Map<String, String> getMenuHelpMappings();
    Map<String, String> getMenuPreloadMappings();
    Map<String, String> getReadAccessRights();
    Map<String, String> getResourceBundleMapping();
    Map<String, String> getMenuIconMappings();
    Map<String, String> getMenuTitleMappings();
    Map<String, String> getMenuToolTipMappings();
    Map<String, String> getMenuClassNameMappings();
    Map<String, String> getMenuOptionalDataMapping();
    Map<String, String> getMenuCustomPanelClassNameMappings();
    
    /**
     * The menus the <code>ApplicationChooser</code> can display.
     * 
     * @return a {@link Map} of the application chooser menu mapping
     */
    Map<String, String> getApplicationChooserMenuMapping();

    /**
     * The access rights for the <code>ApplicationChooser</code> menu items.
     * 
     * @return a {@link Map} of the ApplicationChooser ids with corresponding access values
     */
    Map<String, Integer> getApplicationChooserMenuAccess();
    
    /**
     * Returns the access mode to use the application shutdown button
     * 
     * @return access mode for shutdown
     */
    int getApplicationShutdownAccess();
    
    /**
     * Returns the access mode to use the application minimize button
     * 
     * @return access mode for minimize window
     */
    int getApplicationMinimizeAccess();
    
}

/*
 * Read-side contract for the parsed application configuration: placeholders, startup menu,
 * locales, menu records and paths, resource bundles, application chooser settings and access
 * levels, plus boolean listenables for shutdown, minimize and date/time changes. Only the
 * listenable setters and setDatetimeChanged change state through this interface, although the maps
 * returned by ApplicationModelImpl are live.
 */
package de.melvelor.framework.core.applicationconfiguration;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Locale;
import java.util.Map;

public interface ApplicationModel {
    
    public String getVersionNumberPlaceholder();
    
    public String getVersionBuilddatePlaceholder();
    
    public String getCopyrightPlaceholder();
    
    public String getStartupMenuId();
    
    public Locale[] getSupportedLocales();
    
    public String[] getPreloadClasses();

    /**
     * Keys are positional paths such as /menu/1/2 or /global/1, and values are the menu ids stored
     * there.
     */
    public Map<String/*menupath*/, String/*menuid*/> getMenuPathMappings();
    
    public Map<String, ACMenuItemRecord> getACMenuItemRecordMap();
    
    /**
     * Resource bundle mapping (libraryKey to resource bundle base name)
     */
    public Map<String, String> getResourceBundleMapping();
      
    /**
     * Mapping for ApplicationChooser menu (entry name to target)
     */
    public Map<String, String> getApplicationChooserMenuMapping();
    
    /**
     * Access to applications plugged in the application chooser 
     */
    public Map<String, Integer> getApplicationChooserMenuAccess();
    
    public int getApplicationShutdownAccess();
    
    public int getApplicationMinimizeAccess();

    public Listenable<Boolean> getShutdownListenable();

    public void setShutdownListenable(Listenable<Boolean> shutdownListenable);
    
    public Listenable<Boolean> getMinimizeListenable();

    public void setMinimizeListenable(Listenable<Boolean> minimizeListenable);

    public void setDatetimeChanged();
    
    public Listenable<Boolean> getDatetimeChangedListenable();

}

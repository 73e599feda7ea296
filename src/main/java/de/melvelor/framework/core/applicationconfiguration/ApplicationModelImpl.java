/*
 * Mutable implementation of ApplicationModel that the configuration parser fills in place. Scalar
 * settings use package-private or public setters. The maps are created once, returned directly by
 * their getters and filled by callers, so every holder of the model sees and can change the same
 * contents. Locale and preload arrays are copied when set but returned uncopied. Date/time change
 * notification is built on a DefaultPropertyManager, while the shutdown and minimize listenables
 * are only stored references supplied from outside.
 */
package de.melvelor.framework.core.applicationconfiguration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public final class ApplicationModelImpl implements ApplicationModel {

    private final static Logger log = Logger.getLogger(ApplicationModelImpl.class);
    
    /**
     * Null until set; the parser sets each one only when its element is present.
     */
    private String versionNumberPlaceholder;
    private String versionBuilddatePlaceholder;
    private String copyrightPlaceholder;
    
    /**
     * Stays empty until a startup id is accepted, so callers get an empty string rather than null
     * when none was configured.
     */
    private String startupMenuId = "";
    /**
     * Defaults to a one-element array holding the JVM default locale, taken when the model is
     * created.
     */
    private Locale[] supportedLocales = new Locale[] {Locale.getDefault()};
    /**
     * Null until setPreloadClasses is called.
     */
    private String[] preloadClasses;
    
    /**
     * Records are keyed by menu id, and a null id is a valid key here, since HashMap allows it.
     */
    private final Map<String/*menuid*/, ACMenuItemRecord> menuItemRecordMap = new HashMap<String, ACMenuItemRecord>();    
    private final Map<String/*menupath*/, String/*menuid*/> menuPathMappings = new HashMap<String, String>();
    
    private final Map<String/* libraryKey */, String/* resourceBundle */> resourceBundles = new HashMap<String, String>();
    private final Map<String/* DataKey */, String/* DataValue */> extendableApplicationDataMapping = new HashMap<String, String>();
    
    /**
     * Insertion-ordered, so chooser entries come back in the order they were first added.
     */
    private Map<String, String> applicationChooserMenuMapping = new LinkedHashMap<String, String>();
    private Map<String, Integer> applicationChooserMenuAccess = new HashMap<String, Integer>();
    
    /**
     * Zero until setApplicationShutdownAccess and setApplicationMinimizeAccess are called.
     */
    private int applicationShutdownAccess;
    private int applicationMinimizeAccess;
    
    private Listenable<Boolean> shutdownListenable;
    private Listenable<Boolean> minimizeListenable;
    
    /**
     * The property is named after the interface with a -datetime suffix; only setDatetimeChanged
     * writes to it.
     */
    private DefaultPropertyManager<Boolean> datetimeChangeProperty = new DefaultPropertyManager<Boolean>(ApplicationModel.class.getSimpleName() + "-datetime");

    @Override
    public String getVersionNumberPlaceholder() {
        return versionNumberPlaceholder;
    }

    /**
     * Package-private, so only code in this package, such as the parser, can set the placeholder.
     */
    void setVersionNumberPlaceholder(String versionNumberPlaceholder) {
        this.versionNumberPlaceholder = versionNumberPlaceholder;
    }
    
    @Override
    public String getVersionBuilddatePlaceholder() {
        return versionBuilddatePlaceholder;
    }

    void setVersionBuilddatePlaceholder(String versionBuilddatePlaceholder) {
        this.versionBuilddatePlaceholder = versionBuilddatePlaceholder;
    }
    
    @Override
    public String getCopyrightPlaceholder() {
        return copyrightPlaceholder;
    }

    void setCopyrightPlaceholder(String copyrightPlaceholder) {
        this.copyrightPlaceholder = copyrightPlaceholder;
    }
    

    @Override
    public String getStartupMenuId() {
        return startupMenuId;
    }
    
    public void setStartupMenuId(String startupMenuId) {
        this.startupMenuId = startupMenuId;
    }
    
    @Override
    public Map<String, String> getMenuPathMappings() {
        return menuPathMappings;
    }
    
    @Override
    public Map<String, ACMenuItemRecord> getACMenuItemRecordMap() {
        return menuItemRecordMap;
    }
    
    @Override
    public Locale[] getSupportedLocales() {
        return supportedLocales;
    }

    /**
     * Copies the array, so later changes by the caller do not reach the model; a null argument
     * throws NullPointerException.
     */
    public void setSupportedLocales(Locale[] locales) {
        this.supportedLocales = new Locale[locales.length];
        System.arraycopy(locales, 0, this.supportedLocales, 0, locales.length);
    }
       
    public void setPreloadClasses(String[] classes) {          
        this.preloadClasses = new String[classes.length];
        System.arraycopy(classes, 0, this.preloadClasses, 0, classes.length);
    }

    @Override
    public String[] getPreloadClasses() {
        return preloadClasses;
    }

    @Override
    public Map<String, String> getResourceBundleMapping() {
        return resourceBundles;
    }

    /**
     * Removing before putting has the same end result as a plain put; the branch only adds an info
     * log of the old and new base names. A null baseName skips the log yet still replaces the
     * mapping with null.
     */
    public void addResourceBundle(String libraryKey, String baseName) {        
        if (resourceBundles.containsKey(libraryKey) && (baseName != null)) {
            if (log.isInfoEnabled()) {
                log.info("Library key " + libraryKey + " was mapped to " + resourceBundles.get(libraryKey) + ". Remapping key to " + baseName);
            }
            resourceBundles.remove(libraryKey);
        }
        resourceBundles.put(libraryKey, baseName);         
    }
    
    public Map<String,String> getExtendableApplicationDataMapping() {
        return extendableApplicationDataMapping;
    }
    
    @Override
    public Map<String, String> getApplicationChooserMenuMapping() {
        return applicationChooserMenuMapping;
    }

    @Override
    public Map<String, Integer> getApplicationChooserMenuAccess() {
        return applicationChooserMenuAccess;
    }
    
    @Override
    public int getApplicationShutdownAccess() {
        return applicationShutdownAccess;
    }

    @Override
    public int getApplicationMinimizeAccess() {
        return applicationMinimizeAccess;
    }

    public void setApplicationMinimizeAccess(int applicationMinimizeAccess) {
        this.applicationMinimizeAccess = applicationMinimizeAccess;
    }

    public void setApplicationShutdownAccess(int applicationShutdownAccess) {
        this.applicationShutdownAccess = applicationShutdownAccess;
    }

    @Override
    public Listenable<Boolean> getShutdownListenable() {
        return shutdownListenable;
    }

    @Override
    public void setShutdownListenable(Listenable<Boolean> shutdownListenable) {
        this.shutdownListenable = shutdownListenable;
    }
    
    @Override
    public Listenable<Boolean> getMinimizeListenable() {
        return minimizeListenable;
    }

    @Override
    public void setMinimizeListenable(Listenable<Boolean> minimizeListenable) {
        this.minimizeListenable = minimizeListenable;
    }
    
    // fires a true/false pulse to notify listeners of a date/time change
    @Override
    public void setDatetimeChanged() {
        // Ending with false leaves the property false between calls, so each call again sets it to
        // true first.
        datetimeChangeProperty.getChangeable().change(true);
        datetimeChangeProperty.getChangeable().change(false);
    }

    @Override
    public Listenable<Boolean> getDatetimeChangedListenable() {
        // Returns the listenable side of the property manager; the changeable side is used only
        // inside this class.
        return datetimeChangeProperty.getListenable();
    }

}

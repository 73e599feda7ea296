/*
 * Holds the application's configuration as one mutable model: product and branding keys, the
 * startup menu, supported locales, preload class names, per-menu string mappings, access levels
 * and three boolean listenables. Setters and addResourceBundle fill it, and the getters hand out
 * the live maps and arrays, so a caller that writes into a returned map changes the model itself.
 * Unset string fields are either empty or null, and locales default to the JVM default. The
 * date-time signal is a property manager: setDatetimeChanged pulses it and
 * getDatetimeChangedListenable exposes it to observers.
 */
package de.melvelor.framework.core;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implmentation of the domain object model.
 * Created via {@link ApplicationConfigurationParser}
 */
final class ApplicationModelImpl implements ApplicationModel {

    /**
     * Used by addResourceBundle to report at info level when a library key is remapped.
     */
    private static final Logger log = Logger.getLogger(ApplicationModelImpl.class);

    /**
     * The product key, logo key and startup menu id start as empty strings, so their getters
     * return non-null before any setter runs; the placeholder fields start as null.
     */
    private String productKey = "";
    private String productNamePlaceholder;
    private String companyLogoKey = "";
    private String versionNumberPlaceholder;
    private String versionBuilddatePlaceholder;
    private String copyrightPlaceholder;

    private String startupMenuId = "";

    /**
     * A one-element array holding the JVM default locale as it was when this object was built,
     * kept until setSupportedLocales replaces it.
     */
    private Locale[] supportedLocales = new Locale[] { Locale.getDefault() };

    /**
     * Stays null until setPreloadClasses runs, so getPreloadClasses can return null.
     */
    private String[] preloadClasses;

    /**
     * The string maps are final and never reassigned; they are filled through the references the
     * getters return.
     */
    private final Map<String, String> menuPathMappings = new HashMap<String, String>();

    private final Map<String, String> menuHelpMappings = new HashMap<String, String>();

    private final Map<String, String> menuPreloadMappings = new HashMap<String, String>();

    private final Map<String, String> readAccessRights = new HashMap<String, String>();

    private final Map<String, String> menuTitleMappings = new HashMap<String, String>();

    private final Map<String, String> menuToolTipMappings = new HashMap<String, String>();

    private final Map<String, String> menuClassNameMappings = new HashMap<String, String>();

    private final Map<String, String> menuCustomPanelClassNameMappings = new HashMap<String, String>();

    private final Map<String, String> menuIconMappings = new HashMap<String, String>();

    private final Map<String, String> resourceBundles = new HashMap<String, String>();

    private final Map<String, String> extendableApplicationDataMapping = new HashMap<String, String>();

    private final Map<String, String> menuOptionalDataMapping = new HashMap<String, String>();

    /**
     * A LinkedHashMap, so iterating over the chooser entries follows the order in which they were
     * put, unlike the HashMap-backed maps.
     */
    private Map<String, String> applicationChooserMenuMapping = new LinkedHashMap<String, String>();

    private Map<String, Integer> applicationChooserMenuAccess = new HashMap<String, Integer>();

    /**
     * Both access levels are 0 until their setters are called.
     */
    private int applicationShutdownAccess;

    private int applicationMinimizeAccess;

    /**
     * Both listenables are null until set from outside; their getters return null before that.
     */
    private Listenable<Boolean> shutdownListenable;

    private Listenable<Boolean> minimizeListenable;

    /**
     * The property is named from the interface's simple name plus "-datetime", giving
     * "ApplicationModel-datetime".
     */
    private DefaultPropertyManager<Boolean> datetimeChangeProperty = new DefaultPropertyManager<Boolean>(ApplicationModel.class.getSimpleName() + "-datetime");

    public ApplicationModelImpl() {
      super();
    }

    @Override
    public String getProductKey() {
        return productKey;
    }

    @Override
    public String getProducNamePlaceholder() {
        return productNamePlaceholder;
    }

    @Override
    public String getCompanyLogoKey() {
        return companyLogoKey;
    }

    @Override
    public String getVersionNumberPlaceholder() {
        return versionNumberPlaceholder;
    }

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

    /**
     * Public, unlike the package-private setters for the other scalar fields.
     */
    public void setStartupMenuId(String startupMenuId) {
        this.startupMenuId = startupMenuId;
    }

    void setCompanyLogoKey(String companyLogoKey) {
        this.companyLogoKey = companyLogoKey;
    }

    void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    void setProductNamePlaceholder(String productNamePlaceholder) {
        this.productNamePlaceholder = productNamePlaceholder;
    }

    @Override
    public Map<String, String> getMenuPathMappings() {
        return menuPathMappings;
    }

    @Override
    public Map<String, String> getMenuHelpMappings() {
      return menuHelpMappings;
    }

    @Override
    public Map<String, String> getMenuPreloadMappings() {
      return menuPreloadMappings;
    }

    @Override
    public Map<String, String> getReadAccessRights() {
        return readAccessRights;
    }

    @Override
    public Locale[] getSupportedLocales() {
        // Returns the internal array itself, so element writes by the caller change the model.
        return this.supportedLocales;
    }

    public void setSupportedLocales(Locale[] locales) {
        // Copies the argument, so later changes to the caller's array do not reach the model; a
        // null argument throws a NullPointerException on the length read, and an empty array
        // leaves no supported locales.
        this.supportedLocales = new Locale[locales.length];
        System.arraycopy(locales, 0, this.supportedLocales, 0, locales.length);
    }

    public void setPreloadClasses(String[] classes) {
        // Same copy rule as setSupportedLocales: the caller's array is not kept, and null fails on
        // the length read.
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

    public void addResourceBundle(String libraryKey, String baseName) {
      // Logs only when the key is already mapped and the new base name is non-null; mapping an
      // existing key to null replaces it silently, and a new key is simply added.
      if (resourceBundles.containsKey(libraryKey) && baseName != null) {
        if (log.isInfoEnabled()) {
          log.info("Library key " + libraryKey + " was mapped to " + resourceBundles.get(libraryKey) + ". Remapping key to " + baseName);
        }
        // Removes the old entry before the put below, which stores the new base name under the
        // key.
        resourceBundles.remove(libraryKey);
      }
      resourceBundles.put(libraryKey, baseName);
    }

    @Override
    public Map<String, String> getMenuIconMappings() {
      return menuIconMappings;
    }

    @Override
    public Map<String, String> getMenuTitleMappings() {
      return menuTitleMappings;
    }

    @Override
    public Map<String, String> getMenuToolTipMappings() {
      return menuToolTipMappings;
    }

    public Map<String, String> getExtendableApplicationDataMapping() {
      return extendableApplicationDataMapping;
    }

    @Override
    public Map<String, String> getMenuOptionalDataMapping() {
      return menuOptionalDataMapping;
    }

    @Override
    public Map<String, String> getMenuClassNameMappings() {
      return menuClassNameMappings;
    }

    @Override
    public Map<String, String> getMenuCustomPanelClassNameMappings() {
      return menuCustomPanelClassNameMappings;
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

    @Override
    public void setDatetimeChanged() {
      // Sets the property to true and then back to false, so it rests at false between calls and
      // each call sets it to true again.
      datetimeChangeProperty.getChangeable().change(Boolean.valueOf(true));
      datetimeChangeProperty.getChangeable().change(Boolean.valueOf(false));
    }

    @Override
    public Listenable<Boolean> getDatetimeChangedListenable() {
      // Observers of date-time changes register on this listenable to receive the pulse from
      // setDatetimeChanged.
      return datetimeChangeProperty.getListenable();
    }
}

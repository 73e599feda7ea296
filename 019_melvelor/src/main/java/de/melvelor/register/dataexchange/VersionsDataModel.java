package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.VersionsPersistencyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Read-only access to the version properties, plus export of them as "key = value" lines.
 */
public class VersionsDataModel {
    private static final String UNKNOWN = "unknown";
    private static final String PROP_HMI_VERSION = "hmi.software_version";
    private static final String PROP_HMI_BUILD_DATE = "hmi.build_date";
    private static final String PROP_COPYRIGHT = "copyright.info";

    /**
     * Created eagerly when the class is initialized, so VersionsPersistencyManager.load runs at
     * that point, exactly once.
     */
    private static final VersionsDataModel INSTANCE = new VersionsDataModel();

    /**
     * Loaded once. Later changes to the stored properties are not seen by this instance.
     */
    private final Properties versionsProperties = VersionsPersistencyManager.load();

    /**
     * constructor
     */
    private VersionsDataModel() {
    }

    /**
     * get singleton instance
     * @return singleton instance
     */
    public static VersionsDataModel getInstance() {
        return INSTANCE;
    }

    /**
     * store version info (hmi software version, HMI build date, copyright notice)
     */
    public void storeVersionProperties() {
        final List<String> printList = new ArrayList<String>();
        addToListIfNotNull(printList, getIfExists(PROP_HMI_VERSION));
        addToListIfNotNull(printList, getIfExists(PROP_HMI_BUILD_DATE));
        addToListIfNotNull(printList, getIfExists(PROP_COPYRIGHT));
        VersionsPersistencyManager.storeVersionProperties(printList);
    }

    /**
     * @param key  property key
     * @return "key = value", or null if the property is not set
     */
    private String getIfExists(String key) {
        final String value = versionsProperties.getProperty(key);
        if (value != null) {
            return key + " = " + value;
        }
        return null;
    }
    
    /**
     * add to list only if value is not null
     * @param l the list to add to
     * @param item the string to add
     */
    private void addToListIfNotNull( List<String> l, String item) {
        if (item != null) {
            l.add(item);
        }
        
    }

    /**
     * @return hmi Version
     */
    public String getHmiVersion() {
        return getPropertyDefaultUnknown(PROP_HMI_VERSION);
    }

    /**
     * @return hmi build date
     */
    public String getHmiBuildDate() {
        return getPropertyDefaultUnknown(PROP_HMI_BUILD_DATE);
    }

    /**
     * @return copyright info
     */
    public String getCopyrightInfo() {
        return getPropertyDefaultUnknown(PROP_COPYRIGHT);
    }

    /**
     * @param key property name
     * @return property or "unknown"
     */
    private String getPropertyDefaultUnknown(String key) {
        // Only an absent key yields "unknown". A key set to an empty value returns the empty value
        // as it is.
        return versionsProperties.getProperty(key, UNKNOWN);
    }

}

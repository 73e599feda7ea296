package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.VersionsPersistencyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class VersionsDataModel
{
	private static final String UNKNOWN = "unknown";
	
	private static final String PROP_HMI_VERSION = "hmi.software_version";
	private static final String PROP_HMI_BUILD_DATE = "hmi.build_date";
	private static final String PROP_COPYRIGHT = "copyright.info";

	/**
	 * Built when the class initializes, so load runs exactly once and every caller reads the same
	 * Properties snapshot.
	 */
	private static final VersionsDataModel INSTANCE = new VersionsDataModel();

	private final Properties versionsProperties;

	private VersionsDataModel()
	{
		versionsProperties = VersionsPersistencyManager.load();
	}

	public static VersionsDataModel getInstance()
	{
		return INSTANCE;
	}

	public void storeVersionProperties()
	{
		List<String> printList = new ArrayList<>();
		addToListIfNotNull(printList, getIfExists(PROP_HMI_VERSION));
		addToListIfNotNull(printList, getIfExists(PROP_HMI_BUILD_DATE));
		addToListIfNotNull(printList, getIfExists(PROP_COPYRIGHT));

		VersionsPersistencyManager.storeVersionProperties(printList);
	}

	private String getIfExists(String key)
	{
		String value = versionsProperties.getProperty(key);
		if (value != null)
		{
			return key + " = " + value;
		}

		return null;
	}

	private void addToListIfNotNull(List<String> list, String item)
	{
		if (item != null)
		{
			list.add(item);
		}
	}

	public String getHmiVersion()
	{
		return getPropertyDefaultUnknown(PROP_HMI_VERSION);
	}
	
	public String getHmiBuildDate()
	{
		return getPropertyDefaultUnknown(PROP_HMI_BUILD_DATE);
	}
	
	public String getCopyrightInfo()
	{
		return getPropertyDefaultUnknown(PROP_COPYRIGHT);
	}

	private String getPropertyDefaultUnknown(String key)
	{
		// Unlike storeVersionProperties, a missing key here yields "unknown" instead of being left
		// out.
		return versionsProperties.getProperty(key, UNKNOWN);
	}
}

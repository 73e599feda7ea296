/*
 * Reads a `Settings` tree from an XML file and writes it back, stamping a version before writing.
 * Any failure while writing is logged and rethrown as a plain `Exception` wrapping the cause.
 */
package de.melvelor.register.persistence.settings;

import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.settings.generated.Settings;

import java.io.File;

import org.apache.log4j.Logger;

public class SettingsPersistenceManager {
	private final static Logger LOG = Logger.getLogger(SettingsPersistenceManager.class);
	private final static String SETTINGS_VERSION = "1.1.0";
	
	Settings readSettingsFromFile(File file) throws PersistenceException {
		return XMLFileUtility.unmarshalFromFile(file, Settings.class);
	}
	
	void store(File file, Settings blockItems) throws Exception {
		try {
			// The version is set on the caller's object before writing, so it stays changed even
			// if writing fails.
			blockItems.setVersion(SETTINGS_VERSION);
			XMLFileUtility.marshalObject(blockItems, file.getAbsolutePath());
		} catch (Throwable t) {
			LOG.error("Could not store settings to file " + file, t);
			throw new Exception("Could not store settings to file " + file.getAbsolutePath(), t);
		}
	}		
}

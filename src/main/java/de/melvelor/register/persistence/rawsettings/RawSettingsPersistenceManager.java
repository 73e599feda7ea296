package de.melvelor.register.persistence.rawsettings;

import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.rawsettings.generated.Rawsettings;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Manager for raw settings persistence.
 */
public class RawSettingsPersistenceManager {

	/** The LOG {@link Logger}. */
	private static final Logger LOG = Logger.getLogger(RawSettingsPersistenceManager.class);
	
	/**
	 * Read settings from a file.
	 * 
	 * @param file
	 *            The file to read from.
	 * @return The blocks to read.
	 * @throws PersistenceException
	 */
	Rawsettings readSettingsFromFile(final File file) throws PersistenceException {
		// The cast assumes the file's root element maps to Rawsettings. Any other root fails with
		// ClassCastException.
		return XMLFileUtility.unmarshalFromFile(file, Rawsettings.class);
	}
	
	/**
	 * Store block items to a file.
	 * 
	 * @param file
	 *            The file to store to.
	 * @param blockItems
	 *            The block to store.
	 * @throws PersistenceException
	 */
	void store(final File file, final Rawsettings blockItems) throws PersistenceException {
		// Every Throwable, Errors included, is logged and rethrown as PersistenceException with
		// the cause attached. Callers see a single exception type.
		try {
			XMLFileUtility.marshalObject(blockItems, file.getAbsolutePath());
		} catch(Throwable t) {
			LOG.error("Could not store rawsettings to " + file, t);
			throw new PersistenceException("Could not store rawsettings to " + file, t);
		}
	}
	
}

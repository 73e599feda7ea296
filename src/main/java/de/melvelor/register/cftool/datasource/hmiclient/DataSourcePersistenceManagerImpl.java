package de.melvelor.register.cftool.datasource.hmiclient;

import de.melvelor.register.persistence.application.generated.ApplicationSettings;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/** Manages persistence of the application settings. */
class DataSourcePersistenceManagerImpl extends DataSourcePersistenceManager {
	
	/**
	 * Reading and writing both use this charset, so the file round-trips independent of the
	 * platform default encoding.
	 */
	private static final String				ENCODING	= "utf-8";

	private final String					fileName;
	private final ApplicationSettings		appSettings;

	/**
	 * Create a DataSourcePersistenceManagerImpl and immediately load the application settings from the given filename.
	 * @param fileName The file which contains the application settings.
	 * @throws PersistenceException Thrown in case the application settings could not be loaded.
	 */
	DataSourcePersistenceManagerImpl(String fileName) throws PersistenceException {
		this.fileName = fileName;
		// Loaded eagerly; a missing or unparsable file makes construction throw.
		appSettings = load();
		/* Initially, this data structure does not contain modifications over the saved file yet,
		  * so we signalize that we are not dirty here. */
		setDirty(false);
	}

	/**
	 * Returns the live settings object. Edits made through it are exactly what save() marshals
	 * back.
	 */
	ApplicationSettings getApplicationSettings() {
		return appSettings;
	}

	/** Actually load the XML data structures from file and return the application settings.
	  * @throws PersistenceException Is thrown in case of errors when reading the data structure from file. This
	  * 		exception abstracts away file reading deatils such as FileNotFoundException etc. */
	private ApplicationSettings load() throws PersistenceException {
		try {
			Reader reader = new InputStreamReader(new FileInputStream(fileName), ENCODING);
			// Any failure, including unmarshalling errors, is wrapped as a PersistenceException
			// naming the file.
			ApplicationSettings result = ApplicationSettings.unmarshal(reader);
			reader.close();
			return result;
		}
		catch (Exception e) {
			throw new PersistenceException("Caught exception when loading application settings from " + fileName, e);
		}
	}
	
	/** Save the application settings to file.
	  * @throws PersistenceException Is thrown in case of errors when writing the data structure to file. This
	  * 		exception abstracts away file writing details such as FileNotFoundException etc. */
	public void save() throws PersistenceException {
		try {
			// Overwrites the same path the settings were loaded from.
			Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), ENCODING);
			appSettings.marshal(writer);
			writer.close();
			// The dirty flag is cleared only after a successful write; on failure it keeps its
			// previous value.
			setDirty(false);
		}
		catch (Exception e) {
			throw new PersistenceException("Caught exception when saving application settings to " + fileName, e);
		}
	}	
}

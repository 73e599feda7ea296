package de.melvelor.register.controlparams.datasource;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.register.controlparams.database.RCParameters;
import de.melvelor.register.controlparams.database.impl.ControllerParamsImpl;
import de.melvelor.register.controlparams.persistence.ControllerParams;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

/**
 * 
 *         Manager that reads the register control parameters from the XML file defined by the given filename
 *         and enables their editing.
 *  
 */
class RcParametersPersistenceManager extends DataSourcePersistenceManager {

	final static Logger log = Logger.getLogger(RcParametersPersistenceManager.class);

	private static final String ENCODING = "utf-8";

	private final String MAPPING_FILE_NAME = "register_controller_parameters_mapping.xml";

	private final String filename;
	private final ControllerParamsImpl parameters;

	RcParametersPersistenceManager(String name) throws PersistenceException {
		this.filename = name;
		// Changes the shared Castor configuration, so every later marshal through it writes
		// indented XML, not only this file.
		HMICastorConfiguration.getInstance().getXMLContext().setProperty("org.exolab.castor.indent", "true");
		parameters = load();
		// Cleared after load so a freshly read file starts unmodified; only setIsDirty() or a
		// failed save leave it dirty.
		setDirty(false);
	}

	RCParameters getRCParameters() {
		return parameters;
	}

	void setIsDirty() {
		super.setDirty(true);
	}

	/**
	 * Load the register controller parameters from the XML file identified by the filename.
	 * 
	 * @return the loaded register controller parameters
	 * @throws PersistenceException
	 */
	private ControllerParamsImpl load() throws PersistenceException {
		InputStreamReader reader = null;
		ControllerParamsImpl rcParams = null;

		try {
			reader = new InputStreamReader(new FileInputStream(filename), ENCODING);
			Unmarshaller unmarshaller = new Unmarshaller(ControllerParams.class);
			// Read by introspecting ControllerParams, without the mapping resource that save()
			// uses for writing.
			rcParams = new ControllerParamsImpl((ControllerParams)unmarshaller.unmarshal(reader));

		}
		catch (Exception e) {
			// Any failure, including a missing file or an unexpected root type, aborts
			// construction, so no manager exists without loaded parameters.
			throw new PersistenceException("Caught exception when loading register control parameters from " + filename, e);
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					// A close failure is only logged; the parameters already read are still
					// returned.
					log.error("error while closing reader");
				}
			}
		}
		return rcParams;
	}

	/**
	 * Save the current parameters to the XML file.
	 * 
	 * @throws PersistenceException
	 */
	public void save() throws PersistenceException {
		Writer writer = null;
		// save the modified parameters to the file they were read from
		try {
			writer = new OutputStreamWriter(new FileOutputStream(filename), ENCODING);

			Marshaller marshaller = HMICastorConfiguration.getInstance().getXMLContext().createMarshaller();
			marshaller.setWriter(writer);
			Mapping mapping = new Mapping();
			ClassLoader classLoader = RcParametersPersistenceManager.class.getClassLoader();

			InputStream inputStream = classLoader.getResourceAsStream(MAPPING_FILE_NAME);

			mapping.loadMapping(new InputSource(inputStream));

			marshaller.setMapping(mapping);
			marshaller.marshal(parameters.getControllerParams());
			// Reached only after marshal succeeded, so after any exception the data stays marked
			// dirty.
			setDirty(false);
		}
		catch (Exception e) {
			throw new PersistenceException("Caught exception when saving register register controller parameters to " + filename, e);
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				}
				catch (IOException e) {
					log.error("error while closing writer");
				}
			}
		}
	}
}

package de.melvelor.register.cftool.datasource.hmiclient;

import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/** This class loads the application configuration file from the given path, parsing it as XML file and creating and
  * initializing a corresponding ApplicationConfigWrapper. */
class ApplicationConfigLoader {
	
	/**
	 * Parsed once in the constructor; every wrapper created later reads this same document.
	 */
	private final Document	applicationConfigDoc;

	/** Create an ApplicationConfigLoader and immediately load all XML data structures from the given filename.
	  * @param fileName The file which contains the application setting.
	  * @throws PersistenceException Thrown in case the application configuration could not be loaded. */
	ApplicationConfigLoader(String fileName) throws PersistenceException {
		// Loading is eager, so a missing or malformed file makes construction throw instead of a
		// later call.
		applicationConfigDoc = load(fileName);
	}
	
	/** Create an ApplicationConfigWrapper. */
	ApplicationConfigWrapper	createApplicationConfigWrapper() {
		return new ApplicationConfigWrapper(applicationConfigDoc);
	}
	
	/** Actually load the XML data structures from file and return the JDOM document.
	  * @throws PersistenceException Thrown in case the application configuration could not be loaded. */
	private Document	load(String fileName) throws PersistenceException {
		try {
			SAXBuilder builder = new SAXBuilder();
			/* Do not resolve external entities. */
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A relative file name resolves against the working directory of the process.
			return builder.build(new File(fileName));
		}
		catch (JDOMException e) {
			// Parse errors and I/O errors become the same PersistenceException, keeping the cause
			// and the file name.
			throw new PersistenceException("Caught exception when loading application settings from " + fileName, e);
		}
		catch (IOException e) {
			throw new PersistenceException("Caught exception when loading application settings from " + fileName, e);
		}
	}
}

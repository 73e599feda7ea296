/*
 * Loads the partial mark field and partial dot mark field definitions from one XML file under the
 * data path, and writes new definitions back to that same file. The single instance reads the file
 * once, in its constructor, when getInstance is first called. It keeps both kinds of field in two
 * lists and hands out read-only views of them. Saving builds a fresh Castor config object and
 * overwrites the file, but it leaves the in-memory lists as they were read.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.framework.core.utils.XMLFileUtility;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkFieldsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

public class PartialMarkFieldPersistenceManager
    implements
    IPartialMarkFieldPersistenceManager {
	private static final Logger LOG = Logger.
		   getLogger(PartialMarkFieldPersistenceManager.class);
	/**
	 * The file must carry exactly this version string to be read, and every save stamps it in, so
	 * saved files stay readable here.
	 */
	private static final String ACCEPTED_VERSION = "1.1.0";
	private static final String PARTIAL_MARK_FIELDS_FILEPATH =
	    "regMark" + File.separator + "partial-mark-fields.xml";
	/**
	 * Resolved once, when the class loads, by joining FileSystem.getDataPath() with "regMark" and
	 * the file name using the platform separator.
	 */
	private static final String FILENAME =
	    FileSystem.getDataPath() + File.separator +
	    PARTIAL_MARK_FIELDS_FILEPATH;

	/**
	 * Created lazily by getInstance.
	 */
	private static PartialMarkFieldPersistenceManager instance = null;
	private final List<PartialMarkField> partialMarkFieldList =
	    new ArrayList<PartialMarkField>();
	private final List<PartialDotMarkField> partialDotMarkFieldList =
	    new ArrayList<PartialDotMarkField>();

	/**
	 * Private constructor Singleton pattern
	 * 
	 * @throws MelvelorPersistenceException
	 */
	private PartialMarkFieldPersistenceManager()
		 throws MelvelorPersistenceException {
	    readMarkFieldLists();
	}

	public static PartialMarkFieldPersistenceManager getInstance()
		 throws MelvelorPersistenceException {
	    // If the constructor throws, the exception propagates and instance stays null, so a later
	    // call tries the read again.
	    if (instance == null) {
		instance = new PartialMarkFieldPersistenceManager();
	    }
	    return instance;
	}

	/**
	 * Reads in the marks lists from file.
	 * 
	 * @throws MelvelorPersistenceException
	 */
	private void readMarkFieldLists() throws MelvelorPersistenceException {
	    InputStreamReader reader = null;
	    try {
		FileInputStream fis = new FileInputStream(FILENAME);
		// The file is always decoded as UTF-8, whatever the platform's default charset is.
		reader = new InputStreamReader(fis, "utf-8");
		XMLContext xmlContext =
		    HMICastorConfiguration.getInstance().getXMLContext();
		Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
		// Fixes the root type the unmarshaller produces, which the cast below relies on.
		unmarshaller.setClass(PartialMarkFieldsConfig.class);
		PartialMarkFieldsConfig config =
		    (PartialMarkFieldsConfig)unmarshaller.unmarshal(reader);

		// Exact string comparison: "1.1.0" passes, while "1.1" or "1.1.1" is rejected. The
		// exception thrown here is caught below and wrapped again with the same code.
		if (!config.getVersion().equals(ACCEPTED_VERSION)) {
		    throw new MelvelorPersistenceException(
			      (short) 4002,
			      new Object[] { "Version " + config.getVersion() +
					     " not accepted" });
		}

		// Clearing first makes a read replace the lists. This is only reached after the version
		// check passes.
		partialMarkFieldList.clear();
		partialDotMarkFieldList.clear();
		Collections.addAll(partialMarkFieldList,
				   config.getPartialMarkField());
		Collections.addAll(partialDotMarkFieldList,
				   config.getPartialDotMarkField());
	    } catch (Exception exception) {
		// Every failure, including a missing file, a parse error or a version mismatch, ends as
		// code 4002 wrapping the cause.
		LOG.error("Caught exception while unmarshalling from file '" +
			  FILENAME + "'", exception);
		throw new MelvelorPersistenceException(
			  (short) 4002,
			  exception);
	    } finally {
		// Closing the reader also closes the stream beneath it; a close failure is dropped so it
		// cannot hide an earlier exception.
		if (reader != null) {
		    try {
			reader.close();
		    }
		    catch (IOException ignoredException) {
		    }
		}
	    }
	}

	@Override
	public List<PartialMarkField> getPartialMarkFieldsList() {
	    // The view is backed by the live list, so callers cannot change it but see whatever it
	    // holds.
	    return Collections.unmodifiableList(partialMarkFieldList);
	}

	@Override
	public List<PartialDotMarkField> getPartialDotMarkFieldsList() {
	    return Collections.unmodifiableList(partialDotMarkFieldList);
	}

	@Override
	public void savePartialMarkFieldsList(
					  List<PartialMarkField> partialMarkFields,
					  List<PartialDotMarkField> partialDotMarkFields)
		 throws MelvelorPersistenceException {
	    try {
		PartialMarkFieldsConfig c = new PartialMarkFieldsConfig();
		c.setVersion(ACCEPTED_VERSION);
		for (PartialMarkField partialMarkField : partialMarkFields) {
		    c.addPartialMarkField(partialMarkField);
		}
		for (PartialDotMarkField partialDotMarkField : partialDotMarkFields) {
		    c.addPartialDotMarkField(partialDotMarkField);
		}
		// Replaces the whole file contents with the given lists.
		XMLFileUtility.marshalObject(c, FILENAME);
	    } catch (FileNotFoundException e) {
		LOG.error(
			  "Caught exception while writing to file '" + FILENAME +
			  "'", e);
		throw new MelvelorPersistenceException(
			  (short) 4014,
			  e, new Object[] { FILENAME });
	    } catch (Exception e) {
		LOG.error("Caught exception while marshalling to file '" +
			  FILENAME + "'", e);
		throw new MelvelorPersistenceException(
			  (short) 4016,
			  e, new Object[] { FILENAME });
	    }
	}
}

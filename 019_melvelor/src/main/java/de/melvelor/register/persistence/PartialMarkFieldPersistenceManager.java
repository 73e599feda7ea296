package de.melvelor.register.persistence;

import de.melvelor.framework.core.utils.XMLFileUtility;
import de.melvelor.register.persistence.generated.PartialDotMarkField;
import de.melvelor.register.persistence.generated.PartialMarkField;
import de.melvelor.register.persistence.generated.PartialMarkFieldsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.exolab.castor.util.LocalConfiguration;

/**
 * Diese Klasse verwaltet das Format der Eingabedaten (die PartialMarkFields), ermöglicht deren
 * Persistenz und stellt eine interne Repräsentation der Daten zur Verfügung.
 */

public class PartialMarkFieldPersistenceManager implements IPartialMarkFieldPersistenceManager {

	/** Zugriff auf singleton instance für this. */
	private static PartialMarkFieldPersistenceManager instance = null;

	/** alle Ausgaben in **einer** Logging-Konfiguration konstistent zuweisen. */
	private static final Logger LOG = Logger.getLogger(PartialMarkFieldPersistenceManager.class);

	/**
	 * von Hand versioniert, wird mit der Version der eingelesenen Datei verglichen
	 */
	private static final String ACCEPTED_VERSION = "1.1.0";

	/** Pfad zum File relativ zu FileSystem.getDataPath() */
	private static final String PARTIAL_MARK_FIELDS_FILEPATH = "regMark" + File.separator
			+ "partial-mark-fields.xml";

	/** Pfad zum File mit den MarkField-Daten */
	private static final String FILENAME = FileSystem.getDataPath() + File.separator
			+ PARTIAL_MARK_FIELDS_FILEPATH;

	/** liste von PartialMarkFields, Freigabe per getPartialMarkFieldsList() */
	private final List<PartialMarkField> partialMarkFieldList = new ArrayList<PartialMarkField>();

	/** liste von PartialDotMarkFields, Freigabe per getPartialDotMarkFieldsList() */
	private final List<PartialDotMarkField> partialDotMarkFieldList = new ArrayList<PartialDotMarkField>();

	/**
	 * Konstruktor
	 * 
	 * @throws MelvelorPersistenceException
	 *             falls die Daten nicht eingelesen werden konnten
	 * 
	 */
	private PartialMarkFieldPersistenceManager() throws MelvelorPersistenceException {
		// Reading happens once, at construction. If it fails, getInstance throws and no instance
		// is kept.
		readMarkFieldLists();
	}

	/**
	 * Erzeugt ein Exemplar vom PartialMarkFieldPersistenceManager.
	 * 
	 * @return Exemplar des PartialMarkFieldPersistenceManager
	 * @throws MelvelorPersistenceException
	 *             falls die Daten nicht eingelesen werden konnten
	 */
	public static PartialMarkFieldPersistenceManager getInstance() throws MelvelorPersistenceException {
		// The instance is created lazily. After a failed read it stays null, so the next call
		// reads the file again.
		if (instance == null) {
			instance = new PartialMarkFieldPersistenceManager();
		}
		return instance;
	}

	/**
	 * Einlesen der PartialMarkFields
	 * 
	 * @throws MelvelorPersistenceException
	 *             die Datei konnte nicht gelesen werden oder ihre Version ist nicht die erwartete
	 */
	private void readMarkFieldLists() throws MelvelorPersistenceException {
		try {
			// The file is always decoded as UTF-8.
			Reader reader = new InputStreamReader(new FileInputStream(FILENAME), "utf-8");
			PartialMarkFieldsConfig config = PartialMarkFieldsConfig.unmarshal(reader);

			// The version must match exactly. Any other string, even "1.1", is rejected before
			// either list is filled.
			if (!config.getVersion().equals(ACCEPTED_VERSION)) {
				throw new MelvelorPersistenceException((short) 4002,
						new Object[] { "Version " + config.getVersion() + " not accepted" });
			}

			// Clearing before adding makes a repeated read replace the contents instead of
			// appending to them.
			partialMarkFieldList.clear();
			partialDotMarkFieldList.clear();
			Collections.addAll(partialMarkFieldList, config.getPartialMarkField());
			Collections.addAll(partialDotMarkFieldList, config.getPartialDotMarkField());

			if (reader != null) {
				reader.close();
			}
		} catch (Exception exception) {
			// Every failure inside the try, including an unreadable or malformed file, is logged
			// with the full path and reported as code 4002.
			LOG.error("Caught exception while unmarshalling from file '" + FILENAME + "'", exception);
			throw new MelvelorPersistenceException((short) 4002, exception);
		}
	}

	/**
	 * Diese Methode gibt die Liste von PartialMarkFields zurück.
	 * 
	 * @return Liste von PartialMarkFields
	 */

	@Override
	public List<PartialMarkField> getPartialMarkFieldsList() {
		// This is a read-only but live view. savePartialMarkFieldsList replaces its contents
		// after writing the file.
		return Collections.unmodifiableList(partialMarkFieldList);
	}

	/**
	 * Diese Methode gibt die Liste von PartialDotMarkFields zurück.
	 * 
	 * @return Liste von PartialDotMarkFields
	 */

	@Override
	public List<PartialDotMarkField> getPartialDotMarkFieldsList() {
		return Collections.unmodifiableList(partialDotMarkFieldList);
	}

	/**
	 * Diese Methode speichert die Liste von PartialMarkFields und die Liste von PartialDotMarkField
	 * 
	 * @param pMarkFields
	 *            - Liste von PartialMarkFields
	 * @param pDMarkFields
	 *            - Liste von PartialDotMarkField
	 * @throws MelvelorPersistenceException
	 *             falls die Datei nicht geschrieben werden konnte
	 */
	@Override
	public void savePartialMarkFieldsList(List<PartialMarkField> pMarkFields, List<PartialDotMarkField> pDMarkFields)
			throws MelvelorPersistenceException {
		try {
			// This changes the shared Castor configuration, so indentation also applies to later
			// marshalling elsewhere in the process.
			LocalConfiguration.getInstance().getProperties().setProperty("org.exolab.castor.indent", "true");

			final PartialMarkFieldsConfig c = new PartialMarkFieldsConfig();
			// The current accepted version is always written, so a saved file passes the version
			// check in readMarkFieldLists.
			c.setVersion(ACCEPTED_VERSION);

			for (PartialMarkField pmf : pMarkFields) {
				// The passed objects are stored as they are, not copied.
				c.addPartialMarkField(pmf);
			}

			for (PartialDotMarkField pdmf : pDMarkFields) {
				c.addPartialDotMarkField(pdmf);
			}

			XMLFileUtility.marshalObject(c, FILENAME);

			partialMarkFieldList.clear();
			partialDotMarkFieldList.clear();
			Collections.addAll(partialMarkFieldList, c.getPartialMarkField());
			Collections.addAll(partialDotMarkFieldList, c.getPartialDotMarkField());

		} catch (FileNotFoundException e) {
			LOG.error("Caught exception while writing to file '" + FILENAME + "'", e);
			throw new MelvelorPersistenceException((short) 4014, e,
					new Object[] { FILENAME });
		} catch (Exception e) {
			LOG.error("Caught exception while marshalling to file '" + FILENAME + "'", e);
			throw new MelvelorPersistenceException((short) 4016, e,
					new Object[] { FILENAME });
		}
	}

}

package de.melvelor.register.persistence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Diese Klasse verwaltet die Liste der Komponentenversionen (Config)
 */
public class VersionsPersistencyManager {

	private static final Logger log = Logger
			.getLogger(VersionsPersistencyManager.class);

	private static final String CONFIG_VERSIONS_PROP = "config/version.properties";
	private static final String RESOURCES_VERSIONS_PROP = "resources/version.properties";
	private static final String JAR_FILE_NAME = "lib/eltro_hmi.jar/";
	private static final String VERSION_PROP = "version.properties";

	
	/**
	 * Methode, um Versioneninfos laden zu können.
	 * 
	 * @return Properties mit den Versionen
	 */

	public synchronized static Properties load() {
		// The result is never null. It is empty when no version file could be read.
		Properties result = new Properties();
		VersionsPersistencyManager.load(result);
		return result;
	}

	/**
	 * Speichern der Verisionsinfos in eine Datei.
	 * 
	 * @param list
	 *            Liste mit den Verisonseinträgen
	 */
	public synchronized static void storeVersionProperties(List<String> list) {
		try {
			// The relative path is resolved against the working directory. A failed write is only
			// logged.
			writeToFile(list, CONFIG_VERSIONS_PROP);
		} catch (IOException e) {
			log.error("Caught exception while saving version information to "
					+ CONFIG_VERSIONS_PROP, e);
		}
	}

	/**
	 * Methode um eine Stringliste in eine Datei schreiben zu können.
	 * 
	 * @param list
	 *            Liste mit Daten
	 * @param fileName
	 *            Dateiname
	 * @throws IOException
	 */
	private static void writeToFile(List<String> list, String fileName)
			throws IOException {
		// The file is overwritten, one list entry per line, with the platform line separator and
		// default charset.
		PrintWriter w = new PrintWriter(new FileOutputStream(fileName));
		try {
			Iterator<String> it = list.iterator();
			while (it.hasNext()) {
				w.println(it.next());
			}
		} finally {
			w.close();
		}
	}

	/**
	 * Methode um die aktuelle version.properties aus dem .jar File nach zu laden.<br>
	 * Ist sie dort nicht vorhanden, wird ersatzweise die Datei aus dem resources-Verzeichnis gelesen.
	 * 
	 * @param p
	 *            Properties
	 */
	private static void load(Properties p) {
		try {
			URL[] urls = new URL[1];

			urls[0] = new File(JAR_FILE_NAME).toURI().toURL();

			// Parent null: only the given location is searched, not the application classpath. So
			// another version.properties on the classpath cannot be picked up.
			URLClassLoader loader = new URLClassLoader(urls, null);

			InputStream is = loader.getResourceAsStream(VERSION_PROP);
			
			// ersatzweise aus File versuchen
			if(is == null) {
				log.debug("Resource " + VERSION_PROP + " not found in classpath " + JAR_FILE_NAME);
				try {
					is = new FileInputStream(RESOURCES_VERSIONS_PROP);
				} catch(FileNotFoundException e) {
					log.error("Could not open file " + RESOURCES_VERSIONS_PROP);
					// Returning here leaves p empty.
					return;
				}
			}

			try {
				// If loading fails partway, p may hold only some of the entries.
				p.load(is);
			} catch (IOException e) {
				log.error("Caught exception when loading properties from " + VERSION_PROP, e);
			}

			try {
				is.close();
			} catch (IOException e) {
				log.error("Caught exception when closing input stream from " + VERSION_PROP, e);
			}
		} catch (MalformedURLException e1) {
			log.error(e1);
		}
	}

}

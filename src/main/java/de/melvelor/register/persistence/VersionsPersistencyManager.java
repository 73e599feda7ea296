/*
 * Reads version properties and writes version lines to disk. Loading first looks for
 * version.properties inside the jar under lib/melvelor through an isolated class loader and falls
 * back to resources/version.properties. Storing writes to config/version.properties. Both public
 * methods synchronize on the class, so a load and a store never overlap.
 */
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

public class VersionsPersistencyManager {

	private static final Logger log = Logger.getLogger(VersionsPersistencyManager.class);
	
	private static final String CONFIG_VERSIONS_PROP = "config/version.properties";
	private static final String RESOURCES_VERSIONS_PROP = "resources/version.properties";
	private static final String JAR_FILE_NAME = "lib/melvelor/eltro_hmi.jar/";
	private static final String VERSION_PROP = "version.properties";

	/**
	 * Always returns a Properties object, which stays empty when neither source can be opened.
	 */
	public synchronized static Properties load() {
		Properties result = new Properties(); 
		load(result);
		return result;
	}
	

	/**
	 * Each list entry becomes one line, written as given, and write errors are logged and not
	 * rethrown.
	 */
	public synchronized static void storeVersionProperties(List<String> list) {
		try {
			writeToFile(list, CONFIG_VERSIONS_PROP);
		} catch (IOException e) {
			log.error("Caught exception while saving version information to " + CONFIG_VERSIONS_PROP, e);
		}
	}
	
	/**
	 * Replaces any existing content of fileName, resolved relative to the working directory.
	 */
	private static void writeToFile(List<String> list, String fileName) throws IOException {
		PrintWriter w = new PrintWriter(new FileOutputStream(fileName));
		try {
			for (Iterator<String> it = list.iterator(); it.hasNext() ; ) {
				w.println(it.next());
			}
		} finally {
			w.close();
		}
	}

	
	private static void load(Properties p) {
		
		try {
			URL [] urls = new URL[] { new File(JAR_FILE_NAME).toURI().toURL() };
			// The null parent keeps the loader from delegating to the application class path, so
			// only the jar and the bootstrap classes are searched.
			URLClassLoader loader = new URLClassLoader(urls, null);
			InputStream is = loader.getResourceAsStream(VERSION_PROP);
			if (is == null) {
				log.debug("Resource " + VERSION_PROP + " not found in classpath " + JAR_FILE_NAME);
				try {
					is = new FileInputStream(RESOURCES_VERSIONS_PROP);
				} catch (FileNotFoundException e) {
					log.error("Could not open file " + RESOURCES_VERSIONS_PROP);
					return;
				}
			}
			// A failed load is only logged, and the stream is still closed below.
			try {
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

/*
 * Reads and writes the small properties file that travels in each backup zip, holding a
 * description, an application version and the backup time. store sets all three, stamping the
 * current time, and writes the file. read loads the file and fills the fields that the getters
 * return. Before either call, the getters return null.
 */
package de.melvelor.register.backuprestore.api;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Properties;

public final class BackupProperties {
	private final File backupPropertiesFile;
	private Properties properties;

	private String description;
	private String applicationVersion;
	/**
	 * Stored in the file as milliseconds since the epoch, which keeps the value free of time zone
	 * and date format.
	 */
	private GregorianCalendar backupDatetime;

	// ===============================================================================

	public BackupProperties(final File backupPropertiesFile) {
		this.backupPropertiesFile = backupPropertiesFile;
		this.properties = new Properties();
	}

	// ===============================================================================

	private void readDescription() {
		this.description = properties.getProperty("description");
	}

	private void storeDescription() {
		properties.setProperty("description", description);
	}

	// ===============================================================================

	private void readApplicationVersion() {
		this.applicationVersion = properties.getProperty("applicationVersion");
	}

	private void storeApplicationVersion() {
		properties.setProperty("applicationVersion", applicationVersion);
	}

	// ===============================================================================

	private void readBackupDatetime() {
		final String backupDatetimeString = properties.getProperty("backupDatetime");
		backupDatetime = new GregorianCalendar();
		// A missing or non-numeric backupDatetime makes Long.valueOf throw NumberFormatException,
		// which read does not turn into a BackupRestoreException.
		backupDatetime.setTimeInMillis(Long.valueOf(backupDatetimeString));
	}

	private void storeBackupDatetime() {
		properties.setProperty("backupDatetime", String.valueOf(backupDatetime.getTimeInMillis()));
	}

	// ===============================================================================

	public void read() throws BackupRestoreException {
		try (final FileReader fileReader = new FileReader(backupPropertiesFile)) {
			// load adds to the current properties, so a second read on the same object keeps keys
			// that the new file lacks.
			properties.load(fileReader);

			readDescription();
			readApplicationVersion();
			readBackupDatetime();
		} catch (final IOException exception) {
			throw new BackupRestoreException("Couldn't read backup properties file: " + backupPropertiesFile.getAbsolutePath(), exception);
		}
	}

	public void store(final String newDescription, final String newApplicationVersion) throws BackupRestoreException {
		description = newDescription;
		applicationVersion = newApplicationVersion;
		backupDatetime = new GregorianCalendar();
		// A fresh Properties drops anything an earlier read loaded, so the written file holds just
		// the three keys.
		properties = new Properties();

		// Properties rejects null values, so a null description or version throws
		// NullPointerException here.
		storeDescription();
		storeApplicationVersion();
		storeBackupDatetime();

		try (final FileWriter fileWriter = new FileWriter(backupPropertiesFile)) {
			// Properties.store writes the empty comment line followed by a timestamp comment line
			// before the keys.
			properties.store(fileWriter, "");
		} catch (final IOException exception) {
			throw new BackupRestoreException("Couldn't store backup properties file: " + backupPropertiesFile.getAbsolutePath(), exception);
		}
	}

	// ===============================================================================

	public String getDescription() {
		return description;
	}

	// ===============================================================================

	public String getApplicationVersion() {
		return applicationVersion;
	}

	// ===============================================================================

	public GregorianCalendar getBackupDatetime() {
		return backupDatetime;
	}
}

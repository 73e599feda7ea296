package de.melvelor.register.backuprestore.impl;

import de.melvelor.commons.file.FileCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps copies of files about to be deleted under tmp/rollbackpath, mirroring their path relative
 * to the application root, so they can be copied back.
 */
class Rollback {

	private static Logger logger = Logger.getLogger(Rollback.class);

	/** The path of the application to which the copied files belong to. */
	private final File applicationPath;

	/**
	 * The path to which the copied files are stored during the backup
	 * load.
	 */
	private final File rollbackTmpPath;

	/**
	 * List of copied files. This list is used during recovery from a fatal
	 * error.
	 */
	private final List<RollbackEntry> rollbackEntries;

	/**
	 * List of files that could not be copied. For a valid recovery, this list
	 * has to be empty.
	 */
	private final List<String> faultyCopiesList;

	/**
	 * 
	 * Ctor.
	 * 
	 * @param applicationPath
	 *            The path of the application to which the copied files belong
	 *            to.
	 * @param rollbackTmpPath
	 *            The path below which the copied files are stored during the
	 *            backup load.
	 */
	Rollback(File applicationPath, File rollbackTmpPath) {

		this.applicationPath = applicationPath;
		// The directory is created up front, so addFile only needs to create subdirectories.
		this.rollbackTmpPath = new File(rollbackTmpPath, "rollbackpath");
		this.rollbackTmpPath.mkdirs();

		rollbackEntries = new ArrayList<RollbackEntry>();
		faultyCopiesList = new ArrayList<String>();
	}

	/**
	 * Copies a file into the rollback directory and adds it to the rollback.
	 * 
	 * @param file
	 *            The file to be added to the rollback process.
	 */
	void addFile(File file) {

		// normalise file ref
		File genuineFile = new File(file.getParentFile(), file.getName());
		// strip the application path from the path of the file object; a file outside of it (the
		// TwinCAT autostart files) keeps its whole path below the rollback directory
		String filename = genuineFile.getAbsolutePath();
		if (filename.startsWith(applicationPath.getAbsolutePath())) {
			filename = filename.substring(applicationPath.getAbsolutePath().length());
		}

		File rollbackFile = new File(rollbackTmpPath, filename);

		// if the directory, to which the rollback file have to be copied
		// doesn't exist, create it
		if (!rollbackFile.getParentFile().exists()) {
			rollbackFile.getParentFile().mkdirs();
		}

		try {
			// copy file to rollback directory
			FileCopy.copy(genuineFile, rollbackFile);
		} catch (IOException exception) {
			// Every failure is recorded, but only the first is logged.
			if (faultyCopiesList.isEmpty()) { // just log first
				logger.error(rollbackFile, exception);
			}
			faultyCopiesList.add(rollbackFile.getAbsolutePath());
		}

		// add rollback file object to list
		rollbackEntries.add(new RollbackEntry(genuineFile, rollbackFile));
	}

	/**
	 * @return True if the rollback process works. This is true if and only if
	 *         the faulty copies list is empty.
	 */
	boolean isRollbackEnabled() {
		// A single failed copy disables rollback for all entries.
		return faultyCopiesList.isEmpty();
	}

	/**
	 * @return List of files that could not be copied.
	 */
	List<String> getFaultyCopyList() {
		// Returns the live list, not a copy.
		return faultyCopiesList;
	}

	/**
	 * Restores the deleted files in the application directory.
	 * 
	 * @return List of files that could not be recovered.
	 */
	List<String> rollback() {

		if (!isRollbackEnabled()) {
			// Callers have to check isRollbackEnabled() before calling.
			throw new RuntimeException(faultyCopiesList.size() + " entries are in the 'faulty copy list'.");
		}

		List<String> errorFiles = new ArrayList<String>();
		for (RollbackEntry entry : rollbackEntries) {
			// A failed entry does not stop the remaining ones. Only file names are reported, so
			// equal names in different directories repeat.
			try {
				FileCopy.copy(entry.getTmpFile(), entry.getGenuineFile());
			} catch (IOException exception) {

				if (errorFiles.isEmpty()) { // just log first
					logger.error(entry.getTmpFile() + "-" + entry.getGenuineFile(), exception);
				}
				errorFiles.add(entry.getGenuineFile().getName());
			}
		}
		return errorFiles;
	}

}

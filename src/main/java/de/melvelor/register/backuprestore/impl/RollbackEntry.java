package de.melvelor.register.backuprestore.impl;

import java.io.File;

/**
 * Entry of the rollback process. Holds file handles to the genuine file and the
 * backup file. The backup file is the copy of the location of the genuine file
 * and will be restored if a fatal error occurs.
 * 
 */
class RollbackEntry {

	/** The genuine file in use. */
	private final File genuineFile;

	/** Temporary backup of the genuine file. */
	private final File tmpFile;

	/**
	 * Constructor.
	 * 
	 * @param genuineFile
	 * @param tmpFile
	 */
	RollbackEntry(File genuineFile, File tmpFile) {
		// The tmp file may not exist, because Rollback records the entry even when copying into it
		// failed.
		this.genuineFile = genuineFile;
		this.tmpFile = tmpFile;
	}

	/**
	 * The genuine file in use.
	 */
	File getGenuineFile() {
		return genuineFile;
	}

	/**
	 * The temporary backup of the genuine file.
	 */
	File getTmpFile() {
		return tmpFile;
	}

}

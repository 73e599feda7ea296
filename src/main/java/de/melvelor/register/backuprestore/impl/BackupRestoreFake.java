package de.melvelor.register.backuprestore.impl;

public class BackupRestoreFake {
	
	private static String fakeString = System.getProperty("melvelor.backuprestore.fake", Boolean.FALSE.toString());
	
	/**
	 * True only when the system property melvelor.backuprestore.fake equals "true", ignoring case.
	 * It is read once, when the class loads.
	 */
	public static final boolean FAKE = Boolean.valueOf(fakeString);

	
	
}

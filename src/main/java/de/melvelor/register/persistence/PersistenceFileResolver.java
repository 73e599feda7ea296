/*
 * Uses the path in a system property if that path names an existing file, otherwise the given
 * default, and reports whether the chosen file exists.
 */
package de.melvelor.register.persistence;

import java.io.File;

public class PersistenceFileResolver {
	private File targetFile;
	
	public PersistenceFileResolver(final File _defaultPropertiesFile, final String systemSettingKey) {
		String propName = System.getProperty(systemSettingKey);
		if (propName != null) {
		    targetFile = new File(System.getProperty(systemSettingKey));
		}

		// This fallback also applies when the property is unset; a property pointing at a missing
		// file likewise yields the default.
		if (targetFile == null || !targetFile.exists()) {
			targetFile = _defaultPropertiesFile;
		}
	}
	
	public boolean fileExists() {
		return targetFile.exists();
	}
	
	/**
	 * Returns null when the chosen file does not exist, which includes a missing default.
	 */
	public File getFile() {
		return fileExists() ? targetFile : null;
	}
}

/*
 * Contract for loading application settings, writing them back, and reading or changing the
 * current resolution stored in them.
 */
package de.melvelor.register.persistence.hmi;

import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.hmi.generated.ApplicationSettings;

public interface HMISettings {

	ApplicationSettings readSettings() throws MelvelorPersistenceException;
	
	void writeSettings();

	String getCurrentResolution();
	
	void setCurrentResolution(String resolution);
}

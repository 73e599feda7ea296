package de.melvelor.register.persistence.application;

import de.melvelor.register.persistence.PersistenceException;

/**
 * Interface for the final storing of the application settings.
 */
interface ApplicationSettingsStorer {

    /**
     * Store the application settings to the application settings file.
     */
    void store() throws PersistenceException;

}

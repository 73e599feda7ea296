/*
 * Contract for reading the application settings, writing them back to storage and subscribing to
 * restore notifications.
 */
package de.melvelor.register.persistence.application;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;

public interface ApplicationPersistencyManager {

    public ApplicationSettingsDelegate getApplicationSettingsDelegate();

    public void storeApplicationSettings() throws PersistenceException;

    public Listenable<Void> getRestoredListenable();

}

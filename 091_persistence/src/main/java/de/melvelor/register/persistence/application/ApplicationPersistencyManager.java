package de.melvelor.register.persistence.application;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;

import java.util.Locale;

public interface ApplicationPersistencyManager {

	/**
	 * In ApplicationPersistencyManagerImpl this returns null until start has read the settings
	 * file successfully.
	 */
	public ApplicationSettingsDelegate getApplicationSettingsDelegate();

	public void storeApplicationSettings() throws PersistenceException;

	/**
	 * does null check
	 * 
	 * @return the given <tt>locale</tt>, a Turkish replacement locale if its language
	 *         is Turkish, or <tt>null</tt> if <tt>locale</tt> was <tt>null</tt>
	 */
	public Locale createNewLocale(Locale locale);

	public Listenable<Void> getRestoredListenable();
}

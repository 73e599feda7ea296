/*
 * Keeps the process-wide unit system and locale in line with the persisted application settings.
 * setParameter must supply the persistence manager, i18n service and unit manager before start,
 * because actualize dereferences all three. start applies the settings once and then reapplies
 * them each time the restored listenable fires, and shutdown removes that listener.
 */
package de.melvelor.register.application;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.application.generated.DefaultLocale;
import de.melvelor.commons.i18n.II18N;

import java.util.Locale;

class ApplicationPersistenceObserver {

	private ApplicationPersistencyManager applicationPersistencyManager;
	private II18N i18n;
	private IUnitManager unitManager;

	void setParameter(final ApplicationPersistencyManager applicationPersistencyManager,
	                  final II18N i18n, final IUnitManager unitManager) {
		this.applicationPersistencyManager = applicationPersistencyManager;
		this.i18n = i18n;
		this.unitManager = unitManager;
	}

	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {

		@Override
		public void changed(final Void property) {
			actualize();
		}
	};

	private void actualize() {
		int indexUnitSystem = applicationPersistencyManager
				.getApplicationSettingsDelegate().getDefaultUnit();
		unitManager.setUnitSystem(UnitSystem.getByIndex(indexUnitSystem));
		final DefaultLocale defaultLocale = applicationPersistencyManager
				.getApplicationSettingsDelegate().getDefaultLocale();
		final Locale locale = new Locale(defaultLocale.getLanguage(),
				defaultLocale.getCountry());
		i18n.setCurrentLocale(locale);
		i18n.setDefaultLocale(locale);
		// The JVM default locale is set from the locale that the i18n service creates, after that
		// service's own current and default locales are set to the persisted one.
		Locale.setDefault(i18n.createNewLocale(locale));  
	}

	void start() {
		// Applying the settings before registering the listener puts them in effect even if no
		// restore event follows.
		this.actualize();
		applicationPersistencyManager.getRestoredListenable().addListener(
				this.restoredListener, false);
	}

	void shutdown() {
		applicationPersistencyManager.getRestoredListenable().removeListener(
				this.restoredListener);
	}
}

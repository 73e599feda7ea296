package de.melvelor.register.application;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.application.generated.DefaultLocale;

import java.util.Locale;

/**
 * Listens on latest changes on persisted data like unit system, current
 * locale.<br>
 * <br>
 * Call on after application start {@link #start()} and after ordered shutdown
 * call {@link #shutdown()}.
 * 
 */
class ApplicationPersistenceObserver 
{
    /**
     * All three fields stay null until setParameter runs, so start, shutdown or a restore callback
     * before that throws a NullPointerException.
     */
    private ApplicationPersistencyManager applicationPersistencyManager;
    private II18N i18n;
    private IUnitManager unitManager;

    /**
     * Sets temporary parameter. Should be called before calling
     * {@link #start()}.
     * 
     * @param applicationPersistencyManager persistence application settings
     * @param i18n unified II18N interface of the I18N library
     * @param unitManager unified IUnitManager interface of the UnitManager
     *            library
     */
    void setParameter(ApplicationPersistencyManager applicationPersistencyManager, II18N i18n,
            IUnitManager unitManager)
    {
        this.applicationPersistencyManager = applicationPersistencyManager;
        this.i18n = i18n;
        this.unitManager = unitManager;
    }

    /**
     * Set persisted values.
     */
    private void actualize()
    {
        // The persisted unit setting is an index, resolved through UnitSystem.getByIndex before it
        // is applied.
        int indexUnitSystem = applicationPersistencyManager.getApplicationSettingsDelegate().getDefaultUnit();
        unitManager.setUnitSystem(UnitSystem.getByIndex(indexUnitSystem));

        DefaultLocale defaultLocale = applicationPersistencyManager.getApplicationSettingsDelegate().getDefaultLocale();
        // Current and default locale of i18n get the same persisted language and country; the JVM
        // default gets whatever i18n.createNewLocale returns for it.
        Locale locale = new Locale(defaultLocale.getLanguage(), defaultLocale.getCountry());
        i18n.setCurrentLocale(locale);
        i18n.setDefaultLocale(locale);
        Locale.setDefault(i18n.createNewLocale(locale));
    }

    /**
     * Reapplies all persisted values each time the persistence manager reports a restore.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>()
    {
        @Override
        public void changed(Void property)
        {
            actualize();
        }
    };

    /**
     * The listener should be informed about presaved values, e. g. set the
     * current locale before using the locale.
     */
    void start()
    {
        // Applied before the listener is added, so unit system and locale are set even if no
        // restore ever fires.
        actualize();

        applicationPersistencyManager.getRestoredListenable().addListener(restoredListener, false);
    }

    void shutdown()
    {
        applicationPersistencyManager.getRestoredListenable().removeListener(restoredListener);
    }
}

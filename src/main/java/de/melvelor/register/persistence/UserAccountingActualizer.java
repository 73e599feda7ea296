/*
 * Re-runs the accounting file actualizer each time the persistence observable reports that user
 * data was restored. setParameter must be called before start, because start and shutdown both
 * dereference the observable. start registers the listener, and shutdown removes the same final
 * listener instance, so both must be called on the same observable.
 */
package de.melvelor.register.persistence;

import de.melvelor.framework.core.accounting.AccountingFileActualizer;
import de.melvelor.loosecoupling.property.Listenable;

/**
 * The user accounting actualizer actualizes the user accounting whenever the user data has been restored.
 */
class UserAccountingActualizer {

    /** ** private fields ** */
    private PersistenceObservable persistenceObservable;

    private AccountingFileActualizer accountingFileActualizer;

    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
        public void changed(Void property) {
            accountingFileActualizer.actualize();
        }
    };

    /** ** construction ** */
    public UserAccountingActualizer() {
    }

    void setParameter(PersistenceObservable psistenceObservable, AccountingFileActualizer aactualizer) {
        persistenceObservable = psistenceObservable;
        accountingFileActualizer = aactualizer;
    }

    /** ** start shutdownhandling ** */

    void start() {
        persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
    }

    void shutdown() {
        persistenceObservable.getUserDataRestoredListenable().removeListener(restoredListener);
    }
}
